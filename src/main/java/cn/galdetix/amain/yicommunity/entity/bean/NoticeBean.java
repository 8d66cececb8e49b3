/*
 * Parsed reply of the notices request: getData().getNoticeList() holds the notices, each with
 * string fields and getters only.
 */
package cn.galdetix.amain.yicommunity.entity.bean;

import cn.galdetix.abase.common.BaseBean;

import java.util.List;

/**
 * Old-envelope reply of the property notices of a community.
 */
public class NoticeBean extends BaseBean {
    /**
     * Null if the reply has no data object, so check it before reading the list.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<NoticeListBean> noticeList;

        public List<NoticeListBean> getNoticeList() {
            return noticeList;
        }

        public static class NoticeListBean {
            private String fid;
            private String title;
            private String content;
            /**
             * Kept as the received text; nothing here parses it.
             */
            private String createTime;

            public String getFid() {
                return fid;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
