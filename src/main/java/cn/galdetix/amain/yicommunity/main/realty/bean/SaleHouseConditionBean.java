/*
 * Gson target for the option lists of the listing form; each list is read-only and null when the
 * reply omits its key.
 */
package cn.galdetix.amain.yicommunity.main.realty.bean;

import java.util.List;

/**
 * 发布二手房时各选择项的列表（/house/useds usedCondition）。
 */
public class SaleHouseConditionBean extends BaseBean {
    private DataBean data;

    @Override
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The lower-case f is the JSON key itself; renaming the field to match totalFloor would
         * leave it null.
         */
        private List<String> currentfloor;
        /**
         * Two floor lists here, while RequestSaleHouseSaveBean has only one storey string.
         */
        private List<String> totalFloor;
        private List<String> room;
        private List<String> hall;
        private List<String> toilet;
        private List<String> orientation;
        /**
         * Entries are text, matching the save request's all-string fields, so a chosen entry can
         * be passed on without conversion.
         */
        private List<String> housingTypes;
        private List<String> fitmentHouse;
        private List<String> propertyTime;

        public List<String> getCurrentfloor() {
            return currentfloor;
        }

        public List<String> getTotalFloor() {
            return totalFloor;
        }

        public List<String> getRoom() {
            return room;
        }

        public List<String> getHall() {
            return hall;
        }

        public List<String> getToilet() {
            return toilet;
        }

        public List<String> getOrientation() {
            return orientation;
        }

        public List<String> getHousingTypes() {
            return housingTypes;
        }

        public List<String> getFitmentHouse() {
            return fitmentHouse;
        }

        public List<String> getPropertyTime() {
            return propertyTime;
        }
    }
}
