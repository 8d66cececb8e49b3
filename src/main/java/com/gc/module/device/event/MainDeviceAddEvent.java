/*
 * Carries one gateway record; AddDeviceActivity subscribes to this type and uses the record to
 * extend or refresh its gateway list.
 */
package com.gc.module.device.event;

import com.gc.model.SubListModel;

public class MainDeviceAddEvent {

    private SubListModel.DataBean mainData;

    public MainDeviceAddEvent(SubListModel.DataBean mainData) {
        this.mainData = mainData;
    }

    public SubListModel.DataBean getMainData() {
        return mainData;
    }

    public void setMainData(SubListModel.DataBean mainData) {
        this.mainData = mainData;
    }
}
