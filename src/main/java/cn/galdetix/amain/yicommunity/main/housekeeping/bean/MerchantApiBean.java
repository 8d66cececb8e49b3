/*
 * Holds a housekeeping merchant's profile, sent with both service details and order details. It
 * implements Serializable so the whole object can be passed between pages. The icons, scenes and
 * licenses lists start as empty ArrayLists, so they are not null unless a value overwrites them.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Tag：家政商家信息，随服务详情和订单详情下发，整个传给商家页。
 */
public class MerchantApiBean implements Serializable {
    private String fid;
    private String merchantName;
    /**
     * 认证状态，0为未认证，1为已认证，其他为认证不通过
     */
    private int approveState;
    private String contactWay;
    private String address;
    /**
     * merchantAge is an int, unlike most fields here, which are text.
     */
    private int merchantAge;
    private String serviceScopes;
    private String businessHours;
    /**
     * Icons, scene pictures and licenses are kept as separate lists, each one a list of strings.
     */
    private List<String> icons = new ArrayList<>();
    private List<String> scenes = new ArrayList<>();
    private List<String> licenses = new ArrayList<>();

    public String getFid() {
        return fid;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public int getApproveState() {
        return approveState;
    }

    public String getContactWay() {
        return contactWay;
    }

    public String getAddress() {
        return address;
    }

    public int getMerchantAge() {
        return merchantAge;
    }

    public String getServiceScopes() {
        return serviceScopes;
    }

    public String getBusinessHours() {
        return businessHours;
    }

    public List<String> getIcons() {
        return icons;
    }

    public List<String> getScenes() {
        return scenes;
    }

    public List<String> getLicenses() {
        return licenses;
    }
}
