/*
 * Holds the filter choices for second-hand homes: area ranges, room counts, used-price ranges and
 * districts as AddressBean.CountyBean entries. Its lists match the entrust buy bean's, except that
 * citys takes the place of fitmentHouse, and its setData only writes the field that getData
 * returns.
 */
package cn.galdetix.amain.yicommunity.main.realty.bean;

import java.util.List;

public class UsedConditionBean extends BaseBean {

    /**
     * data : {"citys":[{"cityId":0,"hasChild":0,"cityName":"江干区"}],
     * "Area":["0-50平米","50-60平米","60-70平米","70-80平米","80-90平米","90-100平米","100-120平米","120-140平米","140-160平米","160-180平米","180-200平米","大于200平米"],
     * "houseType":["一室","二室","三室","四室","四室以上","不限"],"usedPrice":["0-50万","50-100万","100-150万","150-200万","200-250万","250-300万","300-500万","500-1000万","大于1000万","不限"]}
     */

    private DataBean data;

    @Override
    public DataBean getData() {
        return data;
    }

    /**
     * Makes no call to the base class's setData, so only the narrowed getData exposes the value.
     */
    public void setData(DataBean data) {
        this.data = data;
    }


    public static class DataBean {
        private List<String> Area;
        private List<String> houseType;
        /**
         * In the sample, price labels run in bands of ten thousand yuan and end with a no-limit
         * entry.
         */
        private List<String> usedPrice;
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

        public List<String> getUsedPrice() {
            return usedPrice;
        }

        public void setUsedPrice(List<String> usedPrice) {
            this.usedPrice = usedPrice;
        }

        public List<AddressBean.CountyBean> getCitys() {
            return citys;
        }

        public void setCitys(List<AddressBean.CountyBean> citys) {
            this.citys = citys;
        }


    }
}
