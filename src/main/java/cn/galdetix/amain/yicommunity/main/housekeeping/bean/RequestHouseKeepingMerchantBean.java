/*
 * Request for the shop information shown on a housekeeping detail page; businessParams holds the
 * shop's fid and an action name on top of RequestBean.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.bean;

import cn.galdetix.amain.yicommunity.main.realty.bean.RequestBean;

/**
 * Tag：家务详情中的店面信息
 */
public class RequestHouseKeepingMerchantBean extends RequestBean{

    private BusinessParamsBean businessParams;

    public BusinessParamsBean getBusinessParams() {
        return businessParams;
    }

    public void setBusinessParams(BusinessParamsBean businessParams) {
        this.businessParams = businessParams;
    }

    public static class BusinessParamsBean {
        /**
         * fid : 3530363562313736663135376230666100004a0304010001
         * action : shop
         */

        private String fid;
        /**
         * The field is named fid rather than commodityFid, unlike the item requests, so the
         * serialised key differs from theirs.
         */
        private String action;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }
    }
}
