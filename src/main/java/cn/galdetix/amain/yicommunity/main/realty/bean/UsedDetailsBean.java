/*
 * Gson target for one second-hand listing's details, read back as a single object with getters
 * only. Names must equal the JSON keys, and any key the reply omits leaves its field null, lists
 * included. Region values come in pairs of code and name, and coordinates come as separate lng and
 * lat strings, which matters when turning this reply into a RequestSaleHouseSaveBean.
 */
package cn.galdetix.amain.yicommunity.main.realty.bean;

import java.util.List;

/**
 * 二手房详情（/house/useds details）：展示用的字段，以及修改房源时回填的省市区镇编号和名称、坐标。
 */
public class UsedDetailsBean extends BaseBean {
    private DataBean data;

    @Override
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Needed again as the fid of an update request.
         */
        private String fid;
        private String name;
        /**
         * Text as sent; not parsed into a date here.
         */
        private String releaseDate;
        /**
         * Price and unitPrice are both text; nothing here derives one from the other.
         */
        private String price;
        private String unitPrice;
        /**
         * room, hall and toilet are separate strings, e.g. "3", "2" and "1" are the three parts
         * the caller joins into one layout line.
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
        private String property;
        /**
         * The save request carries communityCode but no communityName, so only the code goes back.
         */
        private String communityCode;
        private String communityName;
        private String feature;
        private String mindset;
        private String circum;
        private String services;
        private String sellerName;
        private String sellerPhone;
        /**
         * Seller company and head image are read-only here and have no counterpart in the save
         * request.
         */
        private String sellerCompany;
        private String sellerHeadUrl;
        /**
         * Each region code has a display name beside it; only the codes are fields of the save
         * request.
         */
        private String province;
        private String provinceName;
        private String city;
        private String cityName;
        private String county;
        private String countyName;
        private String town;
        private String townName;
        private String location;
        /**
         * Kept as text in lng, lat order; the save request's coords needs them joined the same
         * way, e.g. lng "120.15" and lat "30.28" become "120.15,30.28".
         */
        private String lng;
        private String lat;
        /**
         * A list here, while the save request's tags is one string, so the caller joins it.
         */
        private List<String> usedTags;
        /**
         * Picture addresses in reply order, null when the key is absent.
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

        public String getPrice() {
            return price;
        }

        public String getUnitPrice() {
            return unitPrice;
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

        public String getProperty() {
            return property;
        }

        public String getCommunityCode() {
            return communityCode;
        }

        public String getCommunityName() {
            return communityName;
        }

        public String getFeature() {
            return feature;
        }

        public String getMindset() {
            return mindset;
        }

        public String getCircum() {
            return circum;
        }

        public String getServices() {
            return services;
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

        public String getProvince() {
            return province;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCity() {
            return city;
        }

        public String getCityName() {
            return cityName;
        }

        public String getCounty() {
            return county;
        }

        public String getCountyName() {
            return countyName;
        }

        public String getTown() {
            return town;
        }

        public String getTownName() {
            return townName;
        }

        public String getLocation() {
            return location;
        }

        public String getLng() {
            return lng;
        }

        public String getLat() {
            return lat;
        }

        public List<String> getUsedTags() {
            return usedTags;
        }

        public List<String> getHousePictureList() {
            return housePictureList;
        }
    }
}
