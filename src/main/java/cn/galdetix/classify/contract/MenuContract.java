/*
 * MVP contract for the category screen: the presenter asks the model for categories or products
 * with a GoodsParams and hands each list back to the view. The product callback also receives the
 * params that were used, so the view can match a reply to the category that is selected now.
 */
package cn.galdetix.classify.contract;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.network.http.BaseResponse;
import cn.galdetix.acommon.data.GoodsParams;
import cn.galdetix.classify.MenuBean;
import cn.galdetix.classify.ProductBean;

import java.util.List;

import rx.Observable;

/**
 * 分类页：分类列表和一个分类下的商品。
 */
public interface MenuContract {
    interface View extends BaseContract.View {
        void responseGetGategories(List<MenuBean> menus);

        void responseGetProducts(GoodsParams params, List<ProductBean> products);
    }

    interface Model extends BaseContract.Model {
        Observable<BaseResponse<List<MenuBean>>> getGategories(GoodsParams params);

        Observable<BaseResponse<List<ProductBean>>> getProducts(GoodsParams params);
    }

    interface Presenter extends BaseContract.Presenter {
        void getGategories(GoodsParams params);

        void getProducts(GoodsParams params);
    }
}
