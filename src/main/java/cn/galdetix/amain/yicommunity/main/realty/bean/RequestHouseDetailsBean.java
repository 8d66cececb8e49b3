/*
 * A request body that extends RequestBean with a businessParams object holding an action name, a
 * fid and a newsId, as in the sample GetDetailHouse call.
 */
package cn.galdetix.amain.yicommunity.main.realty.bean;

public class RequestHouseDetailsBean extends RequestBean {


    /**
     * businessParams : {"action":"GetDetailHouse","fid":"2012050400020","newsId":""}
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
         * action : GetDetailHouse
         * fid : 2012050400020
         * newsId :
         */

        private String action;
        /**
         * A String, since the sample fid 2012050400020 is about 2 × 10^12, past the int maximum of
         * 2147483647.
         */
        private String fid;
        /**
         * Empty in the sample request; if it is never set it stays null, which is not the same
         * value as an empty string.
         */
        private String newsId;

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

        public String getNewsId() {
            return newsId;
        }

        public void setNewsId(String newsId) {
            this.newsId = newsId;
        }
    }
}
