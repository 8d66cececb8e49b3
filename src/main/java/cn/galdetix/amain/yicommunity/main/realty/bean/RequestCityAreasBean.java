/*
 * Request body asking for a city's counties; write-only setters feed Gson, which with default
 * settings omits businessParams entirely if it is never set.
 */
package cn.galdetix.amain.yicommunity.main.realty.bean;

/**
 * 城市区县请求：action citys，city 为城市名。
 */
public class RequestCityAreasBean extends RequestBean {
    /**
     * Serialised under the key businessParams, beside the inherited token.
     */
    private BusinessParamsBean businessParams;

    public void setBusinessParams(BusinessParamsBean businessParams) {
        this.businessParams = businessParams;
    }

    public static class BusinessParamsBean {
        private String action;
        private String city;

        public void setAction(String action) {
            this.action = action;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }
}
