/*
 * Carries a list of pairs that tie a gateway URI to a user UID. It only holds the data, with no
 * parsing or checks.
 */
package com.gc.model;

import java.util.List;

/**
 * The MQTT part of a message: the gateway and the user it is about.
 */
public class MsgMqttMsgModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Unlike several entry classes here, this one is not Serializable, so it cannot go into a
     * Bundle as a Serializable.
     */
    public static class DataBean {
        private String thingsUri;
        private String userUid;

        public String getThingsUri() {
            return thingsUri;
        }

        public void setThingsUri(String thingsUri) {
            this.thingsUri = thingsUri;
        }

        public String getUserUid() {
            return userUid;
        }

        public void setUserUid(String userUid) {
            this.userUid = userUid;
        }
    }
}
