/*
 * Request envelope whose business parameters are always a BusinessParamsBean. Each constructor
 * creates a fresh one and passes it to setBusinessParams. That parameter object carries the action
 * id, and callers fill in only the other fields that a given action needs. The fields include
 * device ids, feature and duration values, client credential fields, and visitor details.
 */
package cn.galdetix.amain.yicommunity.main.door.bean;

import cn.galdetix.abase.common.BaseBusinessParamsBean;
import cn.galdetix.abase.common.BaseRequestBean;

public class RequestBean extends BaseRequestBean<RequestBean.BusinessParamsBean> {

    public RequestBean() {
        // The no-argument form still installs a parameter object, with a null action, so callers
        // can fill fields before choosing an action.
        setBusinessParams(new BusinessParamsBean(null));
    }

    /**
     * 构造函数。
     *
     * @param action 接口ID。
     */
    public RequestBean(String action) {
        // The action id given here is stored inside the new parameter object, not on the envelope
        // itself.
        setBusinessParams(new BusinessParamsBean(action));
    }

    /**
     * Declared as a non-static inner class, so each instance needs an enclosing RequestBean and is
     * created by that bean's constructors. It has two constructors: one with no arguments and one
     * that takes the action id.
     */
    public class BusinessParamsBean implements BaseBusinessParamsBean {
        private String deviceId;
        private String deviceIds;
        private String fid;
        private String action;

        private String feature_type;
        private String cmnt;
        /**
         * Primitive int, so it defaults to 0 when never set, while every String field defaults to
         * null.
         */
        private int duration;
        private String deviceFids;

        private String grant_type;
        private String client_id;
        private String client_secret;
        private String visitorName;
        private String visitorPhone;
        private String virtualPersonId;

        /**
         * Leaves every field unset, including action.
         */
        public BusinessParamsBean() {
        }

        public BusinessParamsBean(String action) {
            this.action = action;
        }

        public String getCmnt() {
            return cmnt;
        }

        public void setCmnt(String cmnt) {
            this.cmnt = cmnt;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceIds() {
            return deviceIds;
        }

        public void setDeviceIds(String deviceIds) {
            this.deviceIds = deviceIds;
        }

        public String getFeature_type() {
            return feature_type;
        }

        public void setFeature_type(String feature_type) {
            this.feature_type = feature_type;
        }

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getDeviceFids() {
            return deviceFids;
        }

        public void setDeviceFids(String deviceFids) {
            this.deviceFids = deviceFids;
        }

        public String getGrant_type() {
            return grant_type;
        }

        public void setGrant_type(String grant_type) {
            this.grant_type = grant_type;
        }

        public String getClient_id() {
            return client_id;
        }

        public void setClient_id(String client_id) {
            this.client_id = client_id;
        }

        public String getClient_secret() {
            return client_secret;
        }

        public void setClient_secret(String client_secret) {
            this.client_secret = client_secret;
        }

        /**
         * visitorName, visitorPhone and virtualPersonId have setters but no getters, so code that
         * uses this class can write these values but cannot read them back.
         */
        public void setVisitorName(String visitorName) {
            this.visitorName = visitorName;
        }

        public void setVisitorPhone(String visitorPhone) {
            this.visitorPhone = visitorPhone;
        }

        public void setVirtualPersonId(String virtualPersonId) {
            this.virtualPersonId = virtualPersonId;
        }
    }
}
