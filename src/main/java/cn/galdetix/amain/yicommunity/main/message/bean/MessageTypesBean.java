/*
 * Response listing the message categories. data wraps msgTypeList, which holds one MsgTypeBean per
 * category with its type number, name, unread count, latest-message tip and time.
 */
package cn.galdetix.amain.yicommunity.main.message.bean;

import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;

import java.util.List;

/**
 * 消息类型列表：每类消息的类型号、名称、未读数，以及最新一条的摘要和时间。
 */
public class MessageTypesBean extends BaseBean {
    /**
     * Null if the response has no data, so callers must check it before calling getMsgTypeList.
     */
    private DataBean data;

    @Override
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<MsgTypeBean> msgTypeList;

        public List<MsgTypeBean> getMsgTypeList() {
            return msgTypeList;
        }
    }

    /**
     * msgType：7 商城，8 委托，9 家政，其他为普通消息。
     */
    public static class MsgTypeBean {
        /**
         * MessageCenterFragment sends this as msgType when clearing the category, and as a string
         * msgTypeFid when listing its messages.
         */
        private int msgType;
        /**
         * A primitive int, so a missing count reads as 0.
         */
        private int unreadCount;
        private String name;
        private String tip;
        private String lastTime;

        public int getMsgType() {
            return msgType;
        }

        public int getUnreadCount() {
            return unreadCount;
        }

        public String getName() {
            return name;
        }

        public String getTip() {
            return tip;
        }

        public String getLastTime() {
            return lastTime;
        }
    }
}
