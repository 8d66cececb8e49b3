/*
 * Lists wallpapers, each an fid and an image URL, with a select flag to mark the chosen one.
 */
package com.gc.model;

import java.util.List;

/**
 * The wallpapers a home can have.
 */
public class WallPapersModel extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String fid;
        private String url;
        /**
         * Nothing enforces a single selection: setting one entry to true leaves the others
         * unchanged.
         */
        private boolean select;

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
