/*
 * A request body that extends RequestBean with a businessParams object holding an action name and
 * a numeric cityId, as in the sample GetHouseInfo call.
 */
package cn.galdetix.amain.yicommunity.main.realty.bean;

public class RequestAddressSubBean extends RequestBean {

    /**
     * businessParams : {"action":"GetHouseInfo","cityId":1}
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
         * action : GetHouseInfo
         * cityId : 1
         */

        private String action;
        /**
         * An int, so an unset id reads as 0, unlike the String ids in the other request beans.
         */
        private int cityId;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public int getCityId() {
            return cityId;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }
    }
}
