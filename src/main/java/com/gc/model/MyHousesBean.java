/*
 * Wraps one data object whose only content is a list of authorised buildings. Each building is an
 * address and a room directory string, read and written through plain getters and setters.
 */
package com.gc.model;

import java.util.List;

/**
 * The resident's houses in the chosen community.
 */
public class MyHousesBean extends BaseModel {
    /**
     * Null until set, so callers must check it before reaching authBuildings.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * May be null or empty; in both cases no authorised building is held.
         */
        private List<AuthBuildingsBean> authBuildings;

        public List<AuthBuildingsBean> getAuthBuildings() {
            return authBuildings;
        }

        public void setAuthBuildings(List<AuthBuildingsBean> authBuildings) {
            this.authBuildings = authBuildings;
        }

        public static class AuthBuildingsBean {
            private String address;
            /**
             * Kept as the raw string; no format is imposed here.
             */
            private String roomDir;

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getRoomDir() {
                return roomDir;
            }

            public void setRoomDir(String roomDir) {
                this.roomDir = roomDir;
            }
        }
    }
}
