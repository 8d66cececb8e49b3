package com.gc.model;

/**
 * Answer to saving a home: data is its fid.
 */
public class SaveHomeModel extends BaseModel {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
