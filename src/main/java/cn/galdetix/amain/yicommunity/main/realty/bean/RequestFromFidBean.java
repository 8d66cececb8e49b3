/*
 * A request body that extends RequestBean with a businessParams object holding an action name and
 * a fid, as in the sample GetInfoFromFid call.
 */
package cn.galdetix.amain.yicommunity.main.realty.bean;

public class RequestFromFidBean extends RequestBean {

    /**
     * businessParams : {"action":"GetInfoFromFid","fid":"2016012100023"}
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
         * action : GetInfoFromFid
         * fid : 2016012100023
         */

        private String action;
        /**
         * Kept as a String because the sample fid 2016012100023 is about 2 × 10^12, well past the
         * int maximum of 2147483647.
         */
        private String fid;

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
