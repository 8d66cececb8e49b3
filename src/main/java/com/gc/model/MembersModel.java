/*
 * A plain serializable bean for one member, holding fid, name, mobile, account and status strings,
 * with no logic of its own.
 */
package com.gc.model;

import java.io.Serializable;

/**
 * A member of a shared device.
 */
public class MembersModel implements Serializable {
    private String fid;
    private String name;
    private String mobile;
    private String account;
    /**
     * Held as a string, so comparisons must use equals on values such as "0" and "1".
     */
    private String status;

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
