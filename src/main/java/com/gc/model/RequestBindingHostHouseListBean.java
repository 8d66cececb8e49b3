/*
 * Request body with an access token and a list of gateway URIs, one per entry. It is plain data
 * with no checks.
 */
package com.gc.model;

import java.util.List;

/**
 * Asks for the houses some gateways (things) are bound to.
 */
public class RequestBindingHostHouseListBean {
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
     * Wraps a single URI in an object, so the list holds objects with a thingsUri field rather
     * than bare strings.
     */
    public static class DataBean {
        private String thingsUri;

        public String getThingsUri() {
            return thingsUri;
        }

        public void setThingsUri(String thingsUri) {
            this.thingsUri = thingsUri;
        }
    }
}
