/*
 * One page of housekeeping notices. Each item links a notice id to a housekeeping order id and
 * carries a title, content, time and a read flag. Everything is read through getters, and only the
 * read flag has a setter.
 */
package cn.galdetix.amain.yicommunity.main.message.bean;

import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;

import java.util.List;

/**
 * 家政通知列表：每条消息对应一个家政订单（orderFid）。
 */
public class MessageListHouseKeepingBean extends BaseBean {
    private List<DataBean> data;

    @Override
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Named newsFid here, not newsId as in the other message beans, so code that reads ids
         * from these items must call getNewsFid.
         */
        private String newsFid;
        private String orderFid;
        /**
         * 已读标记："0" 已读，"1" 未读。
         */
        private String isRead;
        private String title;
        private String content;
        private String time;

        public String getNewsFid() {
            return newsFid;
        }

        public String getOrderFid() {
            return orderFid;
        }

        /**
         * True only when the flag is "0"; null counts as unread.
         */
        public boolean isRead() {
            return "0".equals(isRead);
        }

        public void setIsRead(String isRead) {
            this.isRead = isRead;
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
    }
}
