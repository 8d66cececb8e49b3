/*
 * Request body for the app index call: it reuses the realty RequestBean envelope and adds a
 * nested, static BusinessParamsBean holding appType and cmnt_c. The params object is null until
 * setBusinessParams is called, because no constructor here creates it.
 */
package cn.galdetix.amain.yicommunity.main.home.bean;

public class RequestAppindexBean extends cn.galdetix.amain.yicommunity.main.realty.bean.RequestBean {

    private BusinessParamsBean businessParams;

    public BusinessParamsBean getBusinessParams() {
        return businessParams;
    }

    public void setBusinessParams(BusinessParamsBean businessParams) {
        this.businessParams = businessParams;
    }

    /**
     * Being static, this class can be built on its own with new
     * RequestAppindexBean.BusinessParamsBean() and then attached through setBusinessParams.
     */
    public static class BusinessParamsBean {
        private String appType;
        private String cmnt_c;

        public String getAppType() {
            return appType;
        }

        public void setAppType(String appType) {
            this.appType = appType;
        }

        public String getCmnt_c() {
            return cmnt_c;
        }

        public void setCmnt_c(String cmnt_c) {
            this.cmnt_c = cmnt_c;
        }
    }
}
