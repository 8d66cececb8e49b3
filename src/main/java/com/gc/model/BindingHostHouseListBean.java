/*
 * Maps a response whose app object carries a code and tips alongside an untyped data list; it
 * still inherits the other envelope from BaseModel.
 */
package com.gc.model;

import java.util.List;

/**
 * Gateways bound to houses, in the property server's envelope {app:{code,tips},data}.
 */
public class BindingHostHouseListBean extends BaseModel {
    private AppBean app;
    /**
     * Entries are typed as Object, so callers must cast or convert each one themselves.
     */
    private List<Object> data;

    public AppBean getApp() {
        return app;
    }

    public void setApp(AppBean app) {
        this.app = app;
    }

    public List<Object> getData() {
        return data;
    }

    public void setData(List<Object> data) {
        this.data = data;
    }

    public static class AppBean {
        private int code;
        private String tips;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}
