/*
 * Response holder for one page of release requests. getData narrows the base return type to a list
 * of row summaries. Each row exposes getters only, and its int status reads 0 when never set.
 */
package cn.galdetix.amain.yicommunity.main.propery.bean;

import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;

import java.util.List;

/**
 * One page of release requests. status: 0 待处理, 1 同意放行, 2 拦截检查.
 */
public class ArticlesReleaseListBean extends BaseBean {
    private List<DataBean> data;

    @Override
    public List<DataBean> getData() {
        // Returns the parsed rows, or null when none were set.
        return data;
    }

    public static class DataBean {
        private String fid;
        private String title;
        private String name;
        private String phoneNo;
        private String createTime;
        private String cover;
        /**
         * An int, so a status that is never set reads as 0.
         */
        private int status;

        public String getFid() {
            return fid;
        }

        public String getTitle() {
            return title;
        }

        public String getName() {
            return name;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCover() {
            return cover;
        }

        public int getStatus() {
            return status;
        }
    }
}
