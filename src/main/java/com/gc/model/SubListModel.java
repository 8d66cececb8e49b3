/*
 * Holds a flat list of device entries, with gateways and sub-devices sharing one type. A
 * sub-device names its parent through parentUri and parentNO, and mainOrSub, isManager, isOnline
 * and status are ints. An entry may also point to its room and its home, and it carries selection
 * flags. The class only stores values; nothing checks that a parent reference matches another
 * entry in the list.
 */
package com.gc.model;

import java.io.Serializable;
import java.util.List;

/**
 * Devices (gateways and sub-devices) as the device lists give them.
 */
public class SubListModel extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Serializable, so an entry can go into a Bundle. The house, residence and subDeviceType it
     * refers to are written along with it, so they must be serializable at runtime too.
     */
    public static class DataBean implements Serializable {
        private String fid;
        private String name;
        private String icon;
        private String no;
        private String type;
        private String uri;
        /**
         * Links a sub-device to its gateway by that gateway's uri. Finding the gateway means
         * searching the list for the entry whose uri matches.
         */
        private String parentUri;
        /**
         * A second reference to the parent, by number rather than URI. The two are set separately,
         * so nothing here keeps them in agreement.
         */
        private String parentNO;
        private String deviceId;
        private String sessionID;
        /**
         * Points to a RoomListModel entry whose deviceList holds entries of this type. Following
         * house and then deviceList can come back to this entry.
         */
        private RoomListModel.DataBean house;
        private FamilyDataModel.DataBean residence;
        /**
         * The flag-like fields are ints rather than booleans, so an unset value reads as 0.
         */
        private int isManager;
        private int isOnline;
        private int status;
        /**
         * An int that tells a gateway from a sub-device; this class does not define what each
         * value means.
         */
        private int mainOrSub;
        /**
         * Set and read only through its accessors, false until set; nothing here ties it to the
         * house field.
         */
        private boolean saveToRoom;
        /**
         * Selection flag, false until set, separate from saveToRoom.
         */
        private boolean choose;
        /**
         * Text about the node's state, kept apart from the numeric status.
         */
        private String nodeStatusDes;
        /**
         * Type entry from DevicesTypeModel; null until set.
         */
        private DevicesTypeModel.SubTypeListBean subDeviceType;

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

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public String getParentUri() {
            return parentUri;
        }

        public void setParentUri(String parentUri) {
            this.parentUri = parentUri;
        }

        public String getParentNO() {
            return parentNO;
        }

        public void setParentNO(String parentNO) {
            this.parentNO = parentNO;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getSessionID() {
            return sessionID;
        }

        public void setSessionID(String sessionID) {
            this.sessionID = sessionID;
        }

        public RoomListModel.DataBean getHouse() {
            return house;
        }

        public void setHouse(RoomListModel.DataBean house) {
            this.house = house;
        }

        public FamilyDataModel.DataBean getResidence() {
            return residence;
        }

        public void setResidence(FamilyDataModel.DataBean residence) {
            this.residence = residence;
        }

        public int getIsManager() {
            return isManager;
        }

        public void setIsManager(int isManager) {
            this.isManager = isManager;
        }

        public int getIsOnline() {
            return isOnline;
        }

        public void setIsOnline(int isOnline) {
            this.isOnline = isOnline;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getMainOrSub() {
            return mainOrSub;
        }

        public void setMainOrSub(int mainOrSub) {
            this.mainOrSub = mainOrSub;
        }

        public boolean isSaveToRoom() {
            return saveToRoom;
        }

        public void setSaveToRoom(boolean saveToRoom) {
            this.saveToRoom = saveToRoom;
        }

        public boolean isChoose() {
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }

        public String getNodeStatusDes() {
            return nodeStatusDes;
        }

        public void setNodeStatusDes(String nodeStatusDes) {
            this.nodeStatusDes = nodeStatusDes;
        }

        public DevicesTypeModel.SubTypeListBean getSubDeviceType() {
            return subDeviceType;
        }

        public void setSubDeviceType(DevicesTypeModel.SubTypeListBean subDeviceType) {
            this.subDeviceType = subDeviceType;
        }
    }
}
