/*
 * Request payload for the message list: it keeps all of RequestListBean's fields and adds a nested
 * block of business parameters, an action string and a message-type id, and MessageListContract's
 * model and presenter take it as their only argument.
 */
package cn.galdetix.amain.yicommunity.main.message.bean;

import cn.galdetix.amain.yicommunity.main.realty.bean.RequestListBean;

public class RequestMessageListBean extends RequestListBean {
    private BusinessParamsBean businessParams;

    public BusinessParamsBean getBusinessParams() {
        return businessParams;
    }

    public void setBusinessParams(BusinessParamsBean businessParams) {
        this.businessParams = businessParams;
    }

    /**
     * Holds only two plain strings with no checks, so a field that is never set stays null.
     */
    public static class BusinessParamsBean {
        private String action;
        private String msgTypeFid;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getMsgTypeFid() {
            return msgTypeFid;
        }

        public void setMsgTypeFid(String msgTypeFid) {
            this.msgTypeFid = msgTypeFid;
        }
    }
}
