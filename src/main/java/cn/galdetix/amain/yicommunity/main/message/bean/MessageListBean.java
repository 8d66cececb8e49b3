/*
 * Response for one page of ordinary messages, as a list of DataBean items. The fields are read
 * through getters; only the read flag has a setter, so the list can mark an item read in place.
 */
package cn.galdetix.amain.yicommunity.main.message.bean;

import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;

import java.util.List;

/**
 * 某一类普通消息的列表（消息中心 news 接口）。
 */
public class MessageListBean extends BaseBean {
    /**
     * Null or empty when the page has no messages. In that case MessageCenterFragment shows the
     * empty view on page 0.
     */
    private List<DataBean> data;

    @Override
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String newsId;
        private String title;
        private String content;
        private String time;
        /**
         * 已读标记："0" 已读，"1" 未读。
         */
        private String isRead;

        public String getNewsId() {
            return newsId;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        /**
         * True only for "0", so null or any other value counts as unread.
         */
        public boolean isRead() {
            return "0".equals(isRead);
        }

        /**
         * MessageCenterFragment sets "0" after a read request succeeds, which makes isRead()
         * return true.
         */
        public void setIsRead(String isRead) {
            this.isRead = isRead;
        }
    }
}
