/*
 * County and town holders for an address picker; both keep the interface's cityId and cityName
 * fields and expose them as getId and getName, and a county also carries its list of towns.
 */
package cn.galdetix.amain.yicommunity.main.realty.bean;

import java.util.List;

/**
 * 区县和镇/街道，字段名与接口一致（cityId、cityName）。
 */
public class AddressBean {

    /**
     * The towns list is returned as parsed.
     */
    public static class CountyBean {
        private String cityId;
        private String cityName;
        private List<TownBean> towns;

        public String getId() {
            return cityId;
        }

        public String getName() {
            return cityName;
        }

        public List<TownBean> getTowns() {
            return towns;
        }
    }

    public static class TownBean {
        private String cityId;
        private String cityName;

        public String getId() {
            return cityId;
        }

        public String getName() {
            return cityName;
        }
    }
}
