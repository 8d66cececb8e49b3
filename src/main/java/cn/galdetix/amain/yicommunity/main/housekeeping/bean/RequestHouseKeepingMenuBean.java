/*
 * Request for the housekeeping category menu of one community, extending RequestBean with a
 * businessParams object that holds the community code and an action name.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.bean;

import cn.galdetix.amain.yicommunity.main.realty.bean.RequestBean;

/**
 * Tag：家务菜单分类表
 */
public class RequestHouseKeepingMenuBean extends RequestBean{

    /**
     * businessParams : {"communityCode":"2017070900001","action":"qTypes"}
     */

    private BusinessParamsBean businessParams;

    public BusinessParamsBean getBusinessParams() {
        return businessParams;
    }

    public void setBusinessParams(BusinessParamsBean businessParams) {
        this.businessParams = businessParams;
    }

    public static class BusinessParamsBean {
        /**
         * communityCode : 2017070900001
         * action : qTypes
         */

        private String communityCode;
        /**
         * No default value; it stays null until setAction is called, and nothing here enforces the
         * sample action.
         */
        private String action;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getCommunityCode() {
            return communityCode;
        }

        public void setCommunityCode(String communityCode) {
            this.communityCode = communityCode;
        }
    }
}
