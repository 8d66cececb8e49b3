/*
 * Mutable holder for one delivery address: uid, recipient name, mobile number and address text.
 * Each field is read and written through a plain getter and setter with no checks, so any of them
 * may be null.
 */
package cn.galdetix.acommon.data.bean;

/**
 * 收货地址。uid 为空表示新地址。
 */
public class DeliveryBean {
    private String uid;
    private String name;
    private String mobile;
    private String address;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
