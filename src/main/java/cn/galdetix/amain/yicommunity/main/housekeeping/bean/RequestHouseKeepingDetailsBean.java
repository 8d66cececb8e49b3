/*
 * Request for the details of one housekeeping item, extending RequestBean with a businessParams
 * object that holds the item's commodityFid and an action name.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.bean;

import cn.galdetix.amain.yicommunity.main.realty.bean.RequestBean;

/**
 * Tag：家务信息详情
 */
public class RequestHouseKeepingDetailsBean extends RequestBean{

    private BusinessParamsBean businessParams;

    public BusinessParamsBean getBusinessParams() {
        return businessParams;
    }

    public void setBusinessParams(BusinessParamsBean businessParams) {
        this.businessParams = businessParams;
    }

    public static class BusinessParamsBean {
        /**
         * commodityFid : 3530363562313736663135376230666100004a0505030001
         * action : qDetail
         */

        private String commodityFid;
        /**
         * Only the getters and setters read or write it; both fields stay null unless set.
         */
        private String action;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getCommodityFid() {
            return commodityFid;
        }

        public void setCommodityFid(String commodityFid) {
            this.commodityFid = commodityFid;
        }
    }
}
