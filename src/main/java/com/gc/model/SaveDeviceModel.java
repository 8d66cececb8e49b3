package com.gc.model;

/**
 * Answer to saving a device: data is its fid.
 */
public class SaveDeviceModel extends BaseModel {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
