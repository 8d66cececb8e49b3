/*
 * One product in a category: the list shows its name and its price (text, prefixed with ¥), and
 * its uid opens the detail screen.
 */
package cn.galdetix.classify;

/**
 * 分类下的一件商品。
 */
public class ProductBean {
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
