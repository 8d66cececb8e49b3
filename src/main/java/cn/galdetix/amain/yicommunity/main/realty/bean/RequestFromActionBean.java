package cn.galdetix.amain.yicommunity.main.realty.bean;

/**
 * A request that names only an action, such as "condition" for the choices of a form.
 */
public class RequestFromActionBean extends RequestBean {

    private BusinessParamsBean businessParams;

    public void setBusinessParams(BusinessParamsBean businessParams) {
        this.businessParams = businessParams;
    }

    public static class BusinessParamsBean {
        private String action;

        public void setAction(String action) {
            this.action = action;
        }
    }
}
