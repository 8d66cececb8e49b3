/*
 * Request payload for the headline list: it inherits the list request fields of RequestListBean
 * and adds a nested businessParams object that carries action and communityCode.
 */
package cn.galdetix.amain.yicommunity.main.headlines.bean;

import cn.galdetix.amain.yicommunity.main.realty.bean.RequestListBean;

public class RequestHeadLinesBean extends RequestListBean {

    private BusinessParamsBean businessParams;

    public BusinessParamsBean getBusinessParams() {
        return businessParams;
    }

    public void setBusinessParams(BusinessParamsBean businessParams) {
        this.businessParams = businessParams;
    }

    /**
     * Gson serializes these fields by name into the JSON that HeadLinesModel sends, so renaming a
     * field changes the key the server receives.
     */
    public static class BusinessParamsBean {

        private String action;
        private String communityCode;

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
