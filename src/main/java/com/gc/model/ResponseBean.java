/*
 * Pairs a status block of code and tips with a payload typed only as Object. Any use of data
 * therefore needs a cast or conversion by the caller.
 */
package com.gc.model;

/**
 * The property server's envelope {app:{code,tips},data}.
 */
public class ResponseBean extends BaseModel {
    private AppBean app;
    private Object data;

    public AppBean getApp() {
        return app;
    }

    public void setApp(AppBean app) {
        this.app = app;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public static class AppBean {
        /**
         * A primitive int, so a code that is never set reads as 0 rather than null.
         */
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
