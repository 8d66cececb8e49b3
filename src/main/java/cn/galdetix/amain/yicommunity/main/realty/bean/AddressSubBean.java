/*
 * Extends BaseBean and overrides getData with the parsed list of the next level, each entry
 * holding an int id and a name.
 */
package cn.galdetix.amain.yicommunity.main.realty.bean;

import java.util.List;

/**
 * 下一级行政区（/area/areas subordinate）：cityId 为 0 时是省份。
 */
public class AddressSubBean extends BaseBean {
    private List<DataBean> data;

    @Override
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
