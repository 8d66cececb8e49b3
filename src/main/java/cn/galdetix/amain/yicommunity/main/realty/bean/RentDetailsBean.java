/*
 * Gson target for one rental's details. Fields carry no @SerializedName, so each name must match
 * its JSON key exactly; rentTags here and tagList in the list row are separate keys. Every value
 * is text and none is checked or converted, so callers parse numbers themselves and must expect
 * null for any key the reply omits.
 */
package cn.galdetix.amain.yicommunity.main.realty.bean;

import java.util.List;

/**
 * 租房详情（/house/rents details）：lat、lng 为文字形式的坐标，allAllocations 为房源已有的配套设施名称。
 */
public class RentDetailsBean extends BaseBean {
    private DataBean data;

    @Override
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String fid;
        private String name;
        private String releaseDate;
        /**
         * Deposit and price are separate strings; nothing here relates one to the other.
         */
        private String deposit;
        private String price;
        /**
         * Room, hall and toilet arrive separately, e.g. room "2", hall "1" and toilet "1" are the
         * three parts the caller joins into one layout label.
         */
        private String room;
        private String hall;
        private String toilet;
        private String area;
        private String storey;
        private String type;
        private String orientation;
        private String fitmentHouse;
        private String time;
        private String communityName;
        private String describeHouse;
        private String sellerName;
        private String sellerPhone;
        private String sellerCompany;
        private String sellerHeadUrl;
        private String county;
        /**
         * Coordinates as text: Double.parseDouble("30.25") gives 30.25, but a null or empty value
         * throws, so check before placing it on a map.
         */
        private String lat;
        private String lng;
        private List<String> rentTags;
        /**
         * Only facilities the house has appear, so showing a full grid means testing each
         * candidate name with contains.
         */
        private List<String> allAllocations;
        /**
         * Picture addresses in reply order; null rather than empty when the key is absent.
         */
        private List<String> housePictureList;

        public String getFid() {
            return fid;
        }

        public String getName() {
            return name;
        }

        public String getReleaseDate() {
            return releaseDate;
        }

        public String getDeposit() {
            return deposit;
        }

        public String getPrice() {
            return price;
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

        public String getStorey() {
            return storey;
        }

        public String getType() {
            return type;
        }

        public String getOrientation() {
            return orientation;
        }

        public String getFitmentHouse() {
            return fitmentHouse;
        }

        public String getTime() {
            return time;
        }

        public String getCommunityName() {
            return communityName;
        }

        public String getDescribeHouse() {
            return describeHouse;
        }

        public String getSellerName() {
            return sellerName;
        }

        public String getSellerPhone() {
            return sellerPhone;
        }

        public String getSellerCompany() {
            return sellerCompany;
        }

        public String getSellerHeadUrl() {
            return sellerHeadUrl;
        }

        public String getCounty() {
            return county;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public List<String> getRentTags() {
            return rentTags;
        }

        public List<String> getAllAllocations() {
            return allAllocations;
        }

        public List<String> getHousePictureList() {
            return housePictureList;
        }
    }
}
