/*
 * Wraps the grid item list of the home response; getter only.
 */
package cn.galdetix.goodshome.model;

import java.util.List;

/**
 * 商城首页（v1/home）：宫格里的商品。
 */
public class HomePojo {
    private List<StoreItemGridBean> items;

    public List<StoreItemGridBean> getItems() {
        return items;
    }
}
