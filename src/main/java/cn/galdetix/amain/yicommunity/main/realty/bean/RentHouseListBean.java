/*
 * Gson target for the rental list, one read-only row per house; the row shape matches
 * UsedHouseListBean's except for rentUrl in place of usedUrl.
 */
package cn.galdetix.amain.yicommunity.main.realty.bean;

import java.util.List;

/**
 * 租房列表（/house/rents query）：每行一套房源，租金以元/月计。
 */
public class RentHouseListBean extends BaseBean {
    private List<DataBean> data;

    @Override
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String fid;
        private String name;
        private String town;
        private String communityName;
        private String room;
        private String hall;
        private String toilet;
        private String area;
        /**
         * Text, not a number, so sorting needs parsing first; as strings "1500" comes before
         * "900".
         */
        private String price;
        private String fitmentHouse;
        /**
         * Tag names shown on the row; null when the reply omits the key.
         */
        private List<String> tagList;
        /**
         * Read as given; nothing here builds or checks the address.
         */
        private String rentUrl;

        public String getFid() {
            return fid;
        }

        public String getName() {
            return name;
        }

        public String getTown() {
            return town;
        }

        public String getCommunityName() {
            return communityName;
        }

        public String getRoom() {
            return room;
        }

        public String getHall() {
            return hall;
        }

        public String getToilet() {
            return toilet;
        }

        public String getArea() {
            return area;
        }

        public String getPrice() {
            return price;
        }

        public String getFitmentHouse() {
            return fitmentHouse;
        }

        public List<String> getTagList() {
            return tagList;
        }

        public String getRentUrl() {
            return rentUrl;
        }
    }
}
