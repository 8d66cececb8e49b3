/*
 * Bundles a title, fid and roomDir set in one constructor; the fields stay public and writable
 * afterwards.
 */
package com.gc.model;

import java.io.Serializable;

public class SmartHomeBean implements Serializable {
    public String title;
    public String fid;
    public String roomDir;
    public SmartHomeBean(String title,String fid,String roomDir){
        this.title = title;
        this.fid = fid;
        this.roomDir = roomDir;
    }
}
