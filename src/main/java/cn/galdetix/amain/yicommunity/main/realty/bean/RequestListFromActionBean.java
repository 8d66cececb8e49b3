/*
 * Paged counterpart of RequestFromActionBean: token, pageInfo and a businessParams holding only
 * the action, each readable through getters.
 */
package cn.galdetix.amain.yicommunity.main.realty.bean;

/**
 * A paged request that names only its action, e.g. {"businessParams":{"action":"queryList"},"pageInfo":{…}}.
 */
public class RequestListFromActionBean extends RequestListBean {
    /**
     * The model serialises this whole object, so every field set here ends up in the encoded query
     * string.
     */
    private BusinessParamsBean businessParams;

    public BusinessParamsBean getBusinessParams() {
        return businessParams;
    }

    public void setBusinessParams(BusinessParamsBean businessParams) {
        this.businessParams = businessParams;
    }

    public static class BusinessParamsBean {
        private String action;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }
    }
}
