/*
 * Request body for saving a second-hand listing, both new and edited; every value is a string, so
 * counts, prices and codes are formatted by the caller. Fields have write-only setters and no
 * @SerializedName, so each field name is the JSON key sent, and unset fields vanish from default
 * Gson output. Most fields mirror UsedDetailsBean's, so values from the details reply can be
 * copied across for an edit.
 */
package cn.galdetix.amain.yicommunity.main.realty.bean;

/**
 * 发布（addUsed）或修改（updateUsed，带 fid）二手房源；省市区镇为编号，coords 为 "经度,纬度"。
 */
public class RequestSaleHouseSaveBean extends RequestBean {
    private BusinessParamsBean businessParams;

    public void setBusinessParams(BusinessParamsBean businessParams) {
        this.businessParams = businessParams;
    }

    public static class BusinessParamsBean {
        private String action;
        /**
         * Unset on add, so no fid key is sent; the details reply's fid fills it for an update.
         */
        private String fid;
        private String communityCode;
        private String name;
        private String property;
        private String price;
        /**
         * Room, hall and toilet go as three separate strings, not one layout label.
         */
        private String room;
        private String hall;
        private String toilet;
        private String area;
        private String orientation;
        private String storey;
        private String fitmentHouse;
        private String type;
        private String time;
        /**
         * feature, mindset, circum and services are each set separately and omitted from the JSON
         * when left null.
         */
        private String feature;
        private String mindset;
        private String circum;
        private String services;
        private String sellerName;
        private String sellerPhone;
        /**
         * Region fields take codes; UsedDetailsBean returns each code with a separate name, e.g.
         * province with provinceName, and only the code belongs here.
         */
        private String province;
        private String city;
        private String county;
        private String town;
        /**
         * Built from the details reply as lng then lat: lng "120.15" and lat "30.28" give
         * "120.15,30.28"; swapping them moves the point.
         */
        private String coords;
        /**
         * Sent as given; the details reply has a location field of the same name to fill it from.
         */
        private String location;
        /**
         * One string, whereas the details reply returns usedTags as a list, so the caller joins
         * the list before setting it.
         */
        private String tags;

        public void setAction(String action) {
            this.action = action;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public void setCommunityCode(String communityCode) {
            this.communityCode = communityCode;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProperty(String property) {
            this.property = property;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setRoom(String room) {
            this.room = room;
        }

        public void setHall(String hall) {
            this.hall = hall;
        }

        public void setToilet(String toilet) {
            this.toilet = toilet;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setOrientation(String orientation) {
            this.orientation = orientation;
        }

        public void setStorey(String storey) {
            this.storey = storey;
        }

        public void setFitmentHouse(String fitmentHouse) {
            this.fitmentHouse = fitmentHouse;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setFeature(String feature) {
            this.feature = feature;
        }

        public void setMindset(String mindset) {
            this.mindset = mindset;
        }

        public void setCircum(String circum) {
            this.circum = circum;
        }

        public void setServices(String services) {
            this.services = services;
        }

        public void setSellerName(String sellerName) {
            this.sellerName = sellerName;
        }

        public void setSellerPhone(String sellerPhone) {
            this.sellerPhone = sellerPhone;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public void setTown(String town) {
            this.town = town;
        }

        public void setCoords(String coords) {
            this.coords = coords;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }
    }
}
