/*
 * Request for one housekeeping order's details, extending RequestBean with a businessParams object
 * that holds an action name, the order fid and a newsId.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.bean;

import cn.galdetix.amain.yicommunity.main.realty.bean.RequestBean;

/**
 * Tag：订单详情
 */
public class RequestHouseKeepingOrderDetailsBean extends RequestBean{


    private BusinessParamsBean businessParams;

    public BusinessParamsBean getBusinessParams() {
        return businessParams;
    }

    public void setBusinessParams(BusinessParamsBean businessParams) {
        this.businessParams = businessParams;
    }

    public static class BusinessParamsBean {
        /**
         * action : qInfo
         * orderFid : 353034376331633837326637633963360000471b0c050001
         * newsId : 110636
         */

        private String action;
        private String orderFid;
        /**
         * Kept as a String though the sample is numeric; it is sent together with orderFid and
         * stays null if never set.
         */
        private String newsId;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getOrderFid() {
            return orderFid;
        }

        public void setOrderFid(String orderFid) {
            this.orderFid = orderFid;
        }

        public String getNewsId() {
            return newsId;
        }

        public void setNewsId(String newsId) {
            this.newsId = newsId;
        }
    }
}
