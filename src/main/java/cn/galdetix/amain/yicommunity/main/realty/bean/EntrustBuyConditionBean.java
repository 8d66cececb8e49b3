/*
 * Holds the filter choices for a buy request as lists of display labels: area ranges, room counts,
 * price ranges and fitment state. The data field follows the sample payload below and is what the
 * overriding getData returns.
 */
package cn.galdetix.amain.yicommunity.main.realty.bean;

import java.util.List;

/**
 * 描述：委托求购的筛选下拉数据
 */
public class EntrustBuyConditionBean extends BaseBean {

    /**
     * data : {"Area":["0-50平米","50-60平米","60-70平米","70-80平米","80-90平米","90-100平米","100-120平米","120-140平米","140-160平米","160-180平米","180-200平米","大于200平米"],
     * "houseType":["一室","二室","三室","四室","四室以上","不限"],"usedPrice":["0-50万","50-100万","100-150万","150-200万","200-250万","250-300万","300-500万","500-1000万","大于1000万","不限"]}
     */

    private DataBean data;

    /**
     * Narrows the return type to this class's DataBean, so callers get the lists without a cast.
     */
    @Override
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        // Hands the object to the base class's setData as well as to the field that getData reads.
        super.setData(data);
        this.data = data;
    }

    public static class DataBean {
        /**
         * Keeps the capital A of the Area key in the sample; its values are labels such as area
         * ranges, not numbers.
         */
        private List<String> Area;
        private List<String> houseType;
        private List<String> usedPrice;
        /**
         * Not present in the sample payload; stays null unless it is set.
         */
        private List<String> fitmentHouse;//装修情况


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

        public List<String> getFitmentHouse() {
            return fitmentHouse;
        }

        public void setFitmentHouse(List<String> fitmentHouse) {
            this.fitmentHouse = fitmentHouse;
        }
    }
}
