/*
 * Request body for the filter conditions of one city; its JSON has the same shape as
 * RequestCityAreasBean's, differing only in the action value.
 */
package cn.galdetix.amain.yicommunity.main.realty.bean;

/**
 * 筛选条件请求：action condition，city 为城市名。
 */
public class RequestConditionBean extends RequestBean {
    /**
     * Left null, the key is dropped under Gson's default settings.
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
