/*
 * Holds the filter choices for new homes: area ranges, room counts, new-home price ranges and a
 * list of districts as AddressBean.CountyBean entries. getData returns the field set by setData,
 * narrowed to this class's DataBean.
 */
package cn.galdetix.amain.yicommunity.main.realty.bean;

import java.util.List;

public class FreshConditionBean extends BaseBean {
    /**
     * data : {"Area":["0-50平米","50-60平米","60-70平米","70-80平米","80-90平米","90-100平米","100-120平米","120-140平米","140-160平米","160-180平米","180-200平米","大于200平米"],
     * "houseType":["一室","二室","三室","四室","四室以上","不限"],
     * "freshPrice":["0-50万","50-100万","100-150万","150-200万","200-250万","250-300万","300-500万","500-1000万","大于1000万","不限"],
     * "citys":[{"cityId":1,"hasChild":0,"cityName":"不限"},{"cityId":2,"hasChild":0,"cityName":"江干区"}]}
     */

    private DataBean data;

    @Override
    public DataBean getData() {
        return data;
    }

    /**
     * Only writes the field that getData reads; unlike the entrust beans, it does not call the
     * base class's setData.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Named with a capital A to match the Area key in the sample.
         */
        private List<String> Area;
        private List<String> houseType;
        private List<String> freshPrice;//新房价格
        /**
         * Each entry in the sample carries cityId, hasChild and cityName, and the first entry is
         * the no-limit choice.
         */
        private List<AddressBean.CountyBean> citys;

        public List<String> getArea() {
            return Area;
        }

        public void setArea(List<String> Area) {
            this.Area = Area;
        }

        public List<String> getHouseType() {
            return houseType;
        }

        public void setHouseType(List<String> houseType) {
            this.houseType = houseType;
        }

        public List<String> getFreshPrice() {
            return freshPrice;
        }

        public void setFreshPrice(List<String> freshPrice) {
            this.freshPrice = freshPrice;
        }

        public List<AddressBean.CountyBean> getCitys() {
            return citys;
        }

        public void setCitys(List<AddressBean.CountyBean> citys) {
            this.citys = citys;
        }

    }
}
