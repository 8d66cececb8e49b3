/*
 * Request that acts on a single message. It holds the inherited token plus business params made of
 * an action and the message's newsId, filled through setters only.
 */
package cn.galdetix.amain.yicommunity.main.message.bean;

import cn.galdetix.amain.yicommunity.main.realty.bean.RequestBean;

/**
 * 对一条消息的请求（删除 "deleteMsg"、已读 "read"）。
 */
public class RequestFromNewsIdBean extends RequestBean {
    private BusinessParamsBean businessParams;

    public void setBusinessParams(BusinessParamsBean businessParams) {
        this.businessParams = businessParams;
    }

    public static class BusinessParamsBean {
        private String action;
        /**
         * Stays null if setNewsId is not called. MessageCenterFragment sets it from the clicked
         * row before choosing the action.
         */
        private String newsId;

        public void setAction(String action) {
            this.action = action;
        }

        public void setNewsId(String newsId) {
            this.newsId = newsId;
        }
    }
}
