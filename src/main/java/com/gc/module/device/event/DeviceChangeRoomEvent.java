/*
 * Wraps one room record in a mutable object so it can be posted and received as a single event;
 * the setter replaces the record.
 */
package com.gc.module.device.event;

import com.gc.model.RoomListModel;

public class DeviceChangeRoomEvent {

    private RoomListModel.DataBean data;

    public DeviceChangeRoomEvent(RoomListModel.DataBean data) {
        this.data = data;
    }

    public RoomListModel.DataBean getData() {
        return data;
    }

    public void setData(RoomListModel.DataBean data) {
        this.data = data;
    }
}
