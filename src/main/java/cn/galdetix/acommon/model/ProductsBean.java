/*
 * Pairs a product uid with a count, both set once by the constructor; the class has no accessors.
 */
package cn.galdetix.acommon.model;

/**
 * 加入购物车的一项：商品 uid 和数量。
 */
public class ProductsBean {
    private String productUid;
    private int count;

    public ProductsBean(String productUid, int count) {
        this.productUid = productUid;
        this.count = count;
    }
}
