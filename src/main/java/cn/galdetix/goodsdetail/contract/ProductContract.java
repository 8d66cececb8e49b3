/*
 * Pairs two independent requests for the detail screen: loading one product by uid, and posting a
 * ProductsBean into the cart named by cartUid. The presenter's postProduct matches the model's
 * postProducts. Each success reaches the View through its own response method.
 */
package cn.galdetix.goodsdetail.contract;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.network.http.BaseResponse;
import cn.galdetix.acommon.model.ProductsBean;
import cn.galdetix.goodsdetail.ProductDetailBean;

import rx.Observable;

/**
 * 商品详情和加入购物车。
 */
public interface ProductContract {
    interface View extends BaseContract.View {
        void responseGetProduct(ProductDetailBean bean);

        void responsePostSuccess(BaseResponse response);
    }

    interface Model extends BaseContract.Model {
        Observable<BaseResponse<ProductDetailBean>> getProduct(String uid);

        Observable<BaseResponse> postProducts(String cartUid, ProductsBean bean);
    }

    interface Presenter extends BaseContract.Presenter {
        void getProduct(String uid);

        void postProduct(String cartUid, ProductsBean bean);
    }
}
