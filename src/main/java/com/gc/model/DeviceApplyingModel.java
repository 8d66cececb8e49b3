/*
 * Maps a list of devices on top of the inherited envelope. Each entry carries an icon, type and
 * name, the device record reused from SubListModel.DataBean, and the MembersModel entries linked
 * to it.
 */
package com.gc.model;

import java.io.Serializable;
import java.util.List;

/**
 * Shared gateways with the members who use them or ask to (status "0" pending, "1" granted).
 */
public class DeviceApplyingModel extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String icon;
        private String type;
        private String name;
        /**
         * Java serialization of this bean also writes this object, so that object must itself be
         * Serializable when it is set.
         */
        private SubListModel.DataBean deviceInfo;
        /**
         * Each member's status is a string, so checks compare against "0" and "1" as text, not as
         * numbers.
         */
        private List<MembersModel> members;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public SubListModel.DataBean getDeviceInfo() {
            return deviceInfo;
        }

        public void setDeviceInfo(SubListModel.DataBean deviceInfo) {
            this.deviceInfo = deviceInfo;
        }

        public List<MembersModel> getMembers() {
            return members;
        }

        public void setMembers(List<MembersModel> members) {
            this.members = members;
        }
    }
}
