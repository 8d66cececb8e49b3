/*
 * Paged request body for the house lists: it inherits token and pageInfo, so its JSON has three
 * top-level keys when all are set.
 */
package cn.galdetix.amain.yicommunity.main.realty.bean;

import java.util.List;

/**
 * 房源列表请求：city 为城市、区县或镇/街道名；price、room、area 为各筛选项选中的条件（"不限" 为不限）。
 */
public class RequestHouseListBean extends RequestListBean {
    private BusinessParamsBean businessParams;

    public void setBusinessParams(BusinessParamsBean businessParams) {
        this.businessParams = businessParams;
    }

    public static class BusinessParamsBean {
        private String action;
        /**
         * Both an id and a name can be sent; nothing here requires either or keeps them
         * consistent.
         */
        private String cityId;
        private String city;
        /**
         * Each filter is a list so several choices can be sent at once; a null list drops the key
         * under default Gson settings.
         */
        private List<String> price;
        private List<String> room;
        private List<String> area;
        private String keywords;

        public void setAction(String action) {
            this.action = action;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setPrice(List<String> price) {
            this.price = price;
        }

        public void setRoom(List<String> room) {
            this.room = room;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }
    }
}
