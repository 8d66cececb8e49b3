package com.gc.model;

/**
 * Answer to saving a room: data is its fid.
 */
public class SaveRoomModel extends BaseModel {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
