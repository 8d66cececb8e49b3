/*
 * One page of entrust notices. Each item carries a message id, a listing fid with its flag, the
 * read flag, and the listing's name, town, community, room, area, price, tags and URL. All fields
 * are read through getters, and only the read flag can be changed, through setIsRead.
 */
package cn.galdetix.amain.yicommunity.main.message.bean;

import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;

import java.util.List;

/**
 * 委托通知列表：每条消息对应一套房源（flag "1" 二手房，其他为租房）。
 */
public class MessageListEntrustBean extends BaseBean {
    private List<DataBean> data;

    @Override
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String newsId;
        private String fid;
        private String flag;
        /**
         * 已读标记："0" 已读，"1" 未读。
         */
        private String isRead;
        private String name;
        private String town;
        private String communityName;
        private String room;
        private String area;
        private String price;
        /**
         * Gson leaves this null when the response omits it, so callers must check it before
         * iterating.
         */
        private List<String> tagList;
        private String usedUrl;

        public String getNewsId() {
            return newsId;
        }

        public String getFid() {
            return fid;
        }

        public String getFlag() {
            return flag;
        }

        /**
         * Only "0" counts as read; a missing flag reads as unread.
         */
        public boolean isRead() {
            return "0".equals(isRead);
        }

        public void setIsRead(String isRead) {
            this.isRead = isRead;
        }

        public String getName() {
            return name;
        }

        public String getTown() {
            return town;
        }

        public String getCommunityName() {
            return communityName;
        }

        public String getRoom() {
            return room;
        }

        public String getArea() {
            return area;
        }

        public String getPrice() {
            return price;
        }

        public List<String> getTagList() {
            return tagList;
        }

        public String getUsedUrl() {
            return usedUrl;
        }
    }
}
