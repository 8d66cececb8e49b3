/*
 * Builds a request body: one access token plus a list of entries. Each entry pairs a house UID
 * with one gateway, given by URI, name, address and location. DataBean, ThingsBean and
 * LocationBean nest in the same shape as the body's objects, and nothing here checks that any
 * field is set.
 */
package com.gc.model;

import java.util.List;

/**
 * Binds gateways (things) to houses, with their address and location.
 */
public class RequestBindingHostHouseBean {
    /**
     * Sent next to the list, not inside each entry, so one token covers every binding in the
     * request.
     */
    private String accessToken;
    private List<DataBean> data;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One binding holds one house and one gateway, so binding several gateways takes several
     * entries.
     */
    public static class DataBean {
        private String houseUid;
        private ThingsBean things;

        public String getHouseUid() {
            return houseUid;
        }

        public void setHouseUid(String houseUid) {
            this.houseUid = houseUid;
        }

        public ThingsBean getThings() {
            return things;
        }

        public void setThings(ThingsBean things) {
            this.things = things;
        }
    }

    public static class ThingsBean {
        private String uri;
        private String name;
        private String address;
        /**
         * Left null when no coordinates are set; nothing here fills it in.
         */
        private LocationBean location;

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public LocationBean getLocation() {
            return location;
        }

        public void setLocation(LocationBean location) {
            this.location = location;
        }
    }

    /**
     * Both coordinates are strings, so the caller picks their text form, for example "30.27"; no
     * number range is checked.
     */
    public static class LocationBean {
        private String latitude;
        private String longtitude;

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongtitude() {
            return longtitude;
        }

        public void setLongtitude(String longtitude) {
            this.longtitude = longtitude;
        }
    }
}
