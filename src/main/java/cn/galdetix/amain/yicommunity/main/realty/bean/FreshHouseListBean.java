/*
 * Gson target for the new-house list: one read-only row per development, filled by field name, so
 * a renamed field silently stays null.
 */
package cn.galdetix.amain.yicommunity.main.realty.bean;

import java.util.List;

/**
 * 新房列表（/house/freshs query）：每行一个楼盘。
 */
public class FreshHouseListBean extends BaseBean {
    private List<DataBean> data;

    @Override
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String fid;
        private String housesName;
        private String county;
        private String town;
        /**
         * Upper and lower bounds of the area range, both as text; nothing here checks their order.
         */
        private String areaBig;
        private String areaLeast;
        private String price;
        /**
         * Null, not empty, when the key is missing from the reply, since Gson leaves absent fields
         * unset.
         */
        private List<String> tags;
        private String freshUrl;

        public String getFid() {
            return fid;
        }

        public String getHousesName() {
            return housesName;
        }

        public String getCounty() {
            return county;
        }

        public String getTown() {
            return town;
        }

        public String getAreaBig() {
            return areaBig;
        }

        public String getAreaLeast() {
            return areaLeast;
        }

        public String getPrice() {
            return price;
        }

        public List<String> getTags() {
            return tags;
        }

        public String getFreshUrl() {
            return freshUrl;
        }
    }
}
