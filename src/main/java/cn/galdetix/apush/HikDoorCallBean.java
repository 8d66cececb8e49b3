/*
 * Gson target for one intercom call push. It holds the calling device, the unit address as period,
 * building, unit, floor and room numbers, the time, and the call type that PushReceiver branches
 * on. The boxed Integer fields stay null when the JSON lacks them, so check them before unboxing.
 * There are no setters; Gson fills the fields directly.
 */
package cn.galdetix.apush;

/**
 * 海康门口机呼叫的推送内容（JSON）。intercomType 为 EventHikCall 的 request、cancel 或 hangUp；
 * dateTime 形如 "2020-01-01T08:00:00"。编号为空（null）表示推送中缺少该项。
 */
public class HikDoorCallBean {
    private String deviceId;
    private Integer devIndex;
    private String unitType;
    private Integer periodNumber;
    private Integer buildingNumber;
    private Integer unitNumber;
    private Integer floorNumber;
    private Integer roomNumber;
    private String dateTime;
    private String intercomType;

    public String getDeviceId() {
        return deviceId;
    }

    public Integer getDevIndex() {
        return devIndex;
    }

    public String getUnitType() {
        return unitType;
    }

    public Integer getPeriodNumber() {
        return periodNumber;
    }

    public Integer getBuildingNumber() {
        return buildingNumber;
    }

    public Integer getUnitNumber() {
        return unitNumber;
    }

    public Integer getFloorNumber() {
        return floorNumber;
    }

    public Integer getRoomNumber() {
        return roomNumber;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getIntercomType() {
        return intercomType;
    }
}
