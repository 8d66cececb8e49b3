/*
 * Read-only category model; with no setters, uid and name come only from deserialization.
 */
package cn.galdetix.order.model;

/**
 * 我的订单的一个分类（按订单状态）。
 */
public class CategoryBean {
    private String uid;
    private String name;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }
}
