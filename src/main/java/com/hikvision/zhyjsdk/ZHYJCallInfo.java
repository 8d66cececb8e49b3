/*
 * Parcelable holder for eleven call-related string fields, from device serial and time through
 * room, building and unit numbers. A shared instance is reachable through getInstance, while the
 * public constructors still allow separate copies. writeToParcel and the Parcel constructor move
 * the fields in one fixed order, and CREATOR uses that constructor to rebuild objects.
 */
package com.hikvision.zhyjsdk;

import android.os.Parcel;
import android.os.Parcelable;

public final class ZHYJCallInfo implements Parcelable {
    /**
     * Created eagerly when the class loads; every caller of getInstance gets this same mutable
     * object, with no synchronization around its setters.
     */
    private static final ZHYJCallInfo ourInstance = new ZHYJCallInfo();

    public static ZHYJCallInfo getInstance() {
        return ourInstance;
    }

    private String deviceSN;

    private String time;

    private String messageType;

    private String callID;

    private String roomNum;

    private String periodNumber;

    private String buildingNumber;

    private String unitNumber;

    private String floorNumber;

    private String devIndex;


    private String unitType;

    public final String getDeviceSN() {
        return deviceSN;
    }

    public final void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public final String getTime() {
        return time;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    public final String getMessageType() {
        return messageType;
    }

    public final void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public final String getCallID() {
        return callID;
    }

    public final void setCallID(String callID) {
        this.callID = callID;
    }

    public final String getRoomNum() {
        return roomNum;
    }

    public final void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public final String getPeriodNumber() {
        return periodNumber;
    }

    public final void setPeriodNumber(String periodNumber) {
        this.periodNumber = periodNumber;
    }

    public final String getBuildingNumber() {
        return buildingNumber;
    }

    public final void setBuildingNumber(String buildingNumber) {
        this.buildingNumber = buildingNumber;
    }

    public final String getUnitNumber() {
        return unitNumber;
    }

    public final void setUnitNumber(String unitNumber) {
        this.unitNumber = unitNumber;
    }

    public final String getFloorNumber() {
        return floorNumber;
    }

    public final void setFloorNumber(String floorNumber) {
        this.floorNumber = floorNumber;
    }

    public final String getDevIndex() {
        return devIndex;
    }

    public final void setDevIndex(String devIndex) {
        this.devIndex = devIndex;
    }

    public final String getUnitType() {
        return unitType;
    }

    public final void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    @Override
    public final int describeContents() {
        // Zero because the object carries no file descriptors.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // All fields are written, deviceSN through unitType.
        parcel.writeString(deviceSN);
        // The order of these writes must match the reads in the Parcel constructor; since every
        // field is a String, swapping two would silently put values in the wrong fields.
        parcel.writeString(time);
        parcel.writeString(messageType);
        parcel.writeString(callID);
        parcel.writeString(roomNum);
        parcel.writeString(periodNumber);
        parcel.writeString(buildingNumber);
        parcel.writeString(unitNumber);
        parcel.writeString(floorNumber);
        parcel.writeString(devIndex);
        parcel.writeString(unitType);
    }

    /**
     * Leaves every field null; writeString and readString carry null through a parcel as null.
     */
    public ZHYJCallInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    public ZHYJCallInfo(Parcel parcel) {
        deviceSN = parcel.readString();
        time = parcel.readString();
        messageType = parcel.readString();
        callID = parcel.readString();
        roomNum = parcel.readString();
        periodNumber = parcel.readString();
        buildingNumber = parcel.readString();
        unitNumber = parcel.readString();
        floorNumber = parcel.readString();
        devIndex = parcel.readString();
        unitType = parcel.readString();
    }

    /**
     * Android unparcels this type through a public static field named CREATOR.
     */
    public static final Creator<ZHYJCallInfo> CREATOR = new Creator<ZHYJCallInfo>() {
        @Override
        public ZHYJCallInfo createFromParcel(Parcel parcel) {

            // Each unparcel yields a new object, so a parceled shared instance comes back as a
            // separate copy, not as ourInstance.
            return new ZHYJCallInfo(parcel);
        }

        @Override
        public ZHYJCallInfo[] newArray(int size) {
            // The returned array holds only nulls.
            return new ZHYJCallInfo[size];
        }
    };
}
