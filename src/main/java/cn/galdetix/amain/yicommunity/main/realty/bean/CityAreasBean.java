/*
 * Gson target for a city's counties: a list of rows that reuse AddressBean's county shape without
 * adding fields.
 */
package cn.galdetix.amain.yicommunity.main.realty.bean;

import java.util.List;

/**
 * 城市的区县及其镇/街道（/area/areas citys）。
 */
public class CityAreasBean extends BaseBean {
    private List<DataBean> data;

    @Override
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends AddressBean.CountyBean {
    }
}
