/*
 * Getter-only record of a shop's uid, name and description, filled from the shop-list response.
 */
package cn.galdetix.goodshome.model;

/**
 * 一家店铺（v1/shops）。
 */
public class ShopBean {
    private String uid;
    private String name;
    private String description;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
