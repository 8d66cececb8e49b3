package cn.galdetix.amain.yicommunity.main.headlines.bean;

import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;

import java.util.List;

/**
 * One page of the community's headlines (news).
 */
public class HeadLinesBean extends BaseBean {
    private List<DataBean> data;

    @Override
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String fid;
        private String title;
        private String releaseDate;
        /**
         * Picture URLs; empty, never null, for a headline without pictures.
         */
        private List<String> imgs;

        public String getFid() {
            return fid;
        }

        public String getTitle() {
            return title;
        }

        public String getReleaseDate() {
            return releaseDate;
        }

        public List<String> getImgs() {
            return imgs;
        }
    }
}
