/*
 * Request for clearing messages by category. It holds the inherited token plus business params
 * made of an action and a message type.
 */
package cn.galdetix.amain.yicommunity.main.message.bean;

import cn.galdetix.amain.yicommunity.main.realty.bean.RequestBean;

/**
 * 按类型清空消息的请求：action "all" 清空全部，"category" 只清空 msgType 这一类。
 */
public class RequestFromMsgTypeBean extends RequestBean {
    private BusinessParamsBean businessParams;

    public void setBusinessParams(BusinessParamsBean businessParams) {
        this.businessParams = businessParams;
    }

    public static class BusinessParamsBean {
        private String action;
        /**
         * Boxed Integer, so it stays null when setMsgType is never called, as with the "all"
         * action. Gson leaves null fields out of its output by default.
         */
        private Integer msgType;

        public void setAction(String action) {
            this.action = action;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }
    }
}
