/*
 * Holds rent filter choices with districts: area ranges, room counts and rent ranges as display
 * labels, plus AddressBean.CountyBean entries. It has the same lists as the entrust rent bean with
 * citys added, and its setData only writes the field that getData returns.
 */
package cn.galdetix.amain.yicommunity.main.realty.bean;

import java.util.List;

public class RentConditionBean extends BaseBean {
    /**
     * data : {"citys":[{"cityId":0,"hasChild":0,"cityName":"江干区"},{"cityId":0,"hasChild":0,"cityName":"拱宏区"}],
     * "Area":["0-50平米","50-60平米","60-70平米","70-80平米","80-90平米","90-100平米","100-120平米","120-140平米","140-160平米","160-180平米","180-200平米","大于200平米"],
     * "houseType":["一室","二室","三室","四室","四室以上","不限"],"rentPrice":["0-1000元","1000-2000元","2000-3000元","3000-4000元","4000-5000元","5000-8000元","8000-12000元","12000-20000元","大于20000元","不限"]}
     */

    private DataBean data;

    @Override
    public DataBean getData() {
        return data;
    }

    /**
     * Does not forward to the base class's setData, so only the narrowed getData exposes the
     * value.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<String> Area;
        private List<String> houseType;
        private List<String> rentPrice;
        /**
         * Every sample entry has cityId 0, so the id alone cannot tell these districts apart; only
         * cityName differs.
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

        public List<String> getRentPrice() {
            return rentPrice;
        }

        public void setRentPrice(List<String> rentPrice) {
            this.rentPrice = rentPrice;
        }

        public List<AddressBean.CountyBean> getCitys() {
            return citys;
        }

        public void setCitys(List<AddressBean.CountyBean> citys) {
            this.citys = citys;
        }


    }
}
