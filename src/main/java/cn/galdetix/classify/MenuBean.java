/*
 * One category from the server: its uid selects the category's products, and its name is
 * displayed.
 */
package cn.galdetix.classify;

/**
 * 商品分类（分类页左侧的一项）。
 */
public class MenuBean {
    private String uid;
    private String name;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }
}
