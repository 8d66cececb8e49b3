/*
 * Getter-only record of one grid item. Its uid opens the detail page, and its price is a string
 * shown after ¥.
 */
package cn.galdetix.goodshome.model;

/**
 * 商城首页宫格里的一件商品。
 */
public class StoreItemGridBean {
    private String uid;
    private String name;
    private String price;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
