/*
 * Pairs a newly configured sub-device record with the fid of the gateway it was added under;
 * AddDevice2Activity builds and posts one each time its screen is left by back or finish.
 */
package com.gc.module.device.event;

import com.gc.model.SubListModel;

public class SubDeviceAddEvent {

    private SubListModel.DataBean subData;
    private String host_fid;

    public SubDeviceAddEvent(SubListModel.DataBean subData, String host_fid) {
        this.subData = subData;
        this.host_fid = host_fid;
    }

    public SubListModel.DataBean getSubData() {
        return subData;
    }

    public void setSubData(SubListModel.DataBean subData) {
        this.subData = subData;
    }

    public String getHost_fid() {
        return host_fid;
    }

    public void setHost_fid(String host_fid) {
        this.host_fid = host_fid;
    }
}
