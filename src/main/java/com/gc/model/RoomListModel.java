/*
 * Lists rooms. Each room carries its ID, name, icon and type strings, its devices as SubListModel
 * entries and its home as a FamilyDataModel entry. A choose flag holds selection state. The class
 * only holds data.
 */
package com.gc.model;

import java.io.Serializable;
import java.util.List;

/**
 * Rooms, each with its devices and its home.
 */
public class RoomListModel extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Serializable so a room can go into a Bundle. The device entries and the residence it refers
     * to are written with it, so they must be serializable at runtime too.
     */
    public static class DataBean implements Serializable {
        private String fid;
        private String name;
        private String icon;
        private String type;
        /**
         * Devices use the SubListModel entry type, whose house field points to a room entry.
         * Following house and then deviceList can therefore lead back to the same device.
         */
        private List<SubListModel.DataBean> deviceList;
        private FamilyDataModel.DataBean residence;
        /**
         * Selection flag, false until set.
         */
        private boolean choose;
        /**
         * A count kept as text. This class does not keep it in step with the size of deviceList.
         */
        private String deviceCounts;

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

        public List<SubListModel.DataBean> getDeviceList() {
            return deviceList;
        }

        public void setDeviceList(List<SubListModel.DataBean> deviceList) {
            this.deviceList = deviceList;
        }

        public FamilyDataModel.DataBean getResidence() {
            return residence;
        }

        public void setResidence(FamilyDataModel.DataBean residence) {
            this.residence = residence;
        }

        public boolean isChoose() {
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }

        public String getDeviceCounts() {
            return deviceCounts;
        }

        public void setDeviceCounts(String deviceCounts) {
            this.deviceCounts = deviceCounts;
        }
    }
}
