/*
 * Maps a list of homes on top of the inherited envelope. Each DataBean carries an id (fid), a
 * display name, a wallpaper value and the room count.
 */
package com.gc.model;

import java.io.Serializable;
import java.util.List;

/**
 * Homes (residences); hc is the number of rooms.
 */
public class FamilyDataModel extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String fid;
        private String name;
        private String wallpaper;
        /**
         * The room count arrives as a string and must be parsed before any arithmetic.
         */
        private String hc;

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getWallpaper() {
            return wallpaper;
        }

        public void setWallpaper(String wallpaper) {
            this.wallpaper = wallpaper;
        }

        public String getHc() {
            return hc;
        }

        public void setHc(String hc) {
            this.hc = hc;
        }
    }
}
