/*
 * Collects the values for saving a device, such as session, credentials, house and flash set
 * identifiers, naming, type and parent data, in one Serializable object whose setters and getters
 * store and return each value unchanged.
 */
package com.gc.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class structure; adding,
 * removing or retyping a field changes it and stops older serialized instances from being read
 * back.
 */
public class SaveDeviceParams implements Serializable {


    private String sessionID;
    /**
     * Password and token are held as plain Strings and, being ordinary fields, are included
     * whenever this object is serialized.
     */
    private String password;
    private String houseId;
    private String flashSetId;
    private String flashSetHouseId;
    private String icon;
    private String rescName;
    /**
     * Primitive int and boolean fields default to 0 and false, so an unset value cannot be told
     * apart from an explicit 0 or false.
     */
    private int mainOrSub;
    private String type;
    private String name;
    /**
     * Strings start as null and no setter checks format or emptiness, so callers must fill
     * whichever fields the receiving code requires.
     */
    private String mainFid;
    private String ext_type;
    private String ext_subType;
    private String token;
    private String serialNO;
    private String fid;
    private String rescId;
    private boolean usual;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getRescId() {
        return rescId;
    }

    public void setRescId(String rescId) {
        this.rescId = rescId;
    }

    /**
     * Returns the primitive flag directly, which is false when setUsual was never called.
     */
    public boolean getUsual() {
        return usual;
    }

    public void setUsual(boolean usual) {
        this.usual = usual;
    }

    public int getMainOrSub() {
        return mainOrSub;
    }

    public void setMainOrSub(int mainOrSub) {
        this.mainOrSub = mainOrSub;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMainFid() {
        return mainFid;
    }

    public void setMainFid(String mainFid) {
        this.mainFid = mainFid;
    }

    public String getSerialNO() {
        return serialNO;
    }

    public void setSerialNO(String serialNO) {
        this.serialNO = serialNO;
    }

    public String getExt_type() {
        return ext_type;
    }

    public void setExt_type(String ext_type) {
        this.ext_type = ext_type;
    }

    public String getExt_subType() {
        return ext_subType;
    }

    public void setExt_subType(String ext_subType) {
        this.ext_subType = ext_subType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getFlashSetId() {
        return flashSetId;
    }

    public void setFlashSetId(String flashSetId) {
        this.flashSetId = flashSetId;
    }

    public String getFlashSetHouseId() {
        return flashSetHouseId;
    }

    public void setFlashSetHouseId(String flashSetHouseId) {
        this.flashSetHouseId = flashSetHouseId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRescName() {
        return rescName;
    }

    public void setRescName(String rescName) {
        this.rescName = rescName;
    }


}
