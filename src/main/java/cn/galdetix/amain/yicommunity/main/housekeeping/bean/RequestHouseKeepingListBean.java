/*
 * Paged request, built on RequestListBean, for housekeeping items in one community and category;
 * businessParams carries the community code, an action and the category fid.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.bean;

import cn.galdetix.amain.yicommunity.main.realty.bean.RequestListBean;

public class RequestHouseKeepingListBean extends RequestListBean {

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
         * action : qData
         * classifyFid : 73
         */

        private String communityCode;
        private String action;
        /**
         * Kept as a String even though the sample value is numeric, so it is sent exactly as the
         * caller formats it.
         */
        private String classifyFid;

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

        public String getClassifyFid() {
            return classifyFid;
        }

        public void setClassifyFid(String classifyFid) {
            this.classifyFid = classifyFid;
        }
    }
}
