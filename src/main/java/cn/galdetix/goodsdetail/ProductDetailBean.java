/*
 * Holder for one product's detail with getters only, so no app code sets its fields; they arrive
 * filled in the response. The price is a string and is displayed as given.
 */
package cn.galdetix.goodsdetail;

/**
 * 商品详情（v1/products/{uid}）。
 */
public class ProductDetailBean {
    private String uid;
    private String name;
    private String price;
    private String description;
    private String shopName;
    private int evaluateCount;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public String getShopName() {
        return shopName;
    }

    public int getEvaluateCount() {
        return evaluateCount;
    }
}
