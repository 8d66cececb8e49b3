/*
 * Issues the two product-screen requests through ProductService. Each is set to subscribe on the
 * IO scheduler, so the presenter only decides where results are observed.
 */
package cn.galdetix.goodsdetail.model;

import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.network.http.BaseRequest;
import cn.galdetix.abase.network.http.BaseResponse;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.acommon.model.ProductsBean;
import cn.galdetix.goodsdetail.ProductDetailBean;
import cn.galdetix.goodsdetail.contract.ProductContract;
import cn.galdetix.goodsdetail.contract.ProductService;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ProductModel extends BaseModel implements ProductContract.Model {

    @Override
    public Observable<BaseResponse<ProductDetailBean>> getProduct(String uid) {
        return HttpHelper.getService(ProductService.class)
                .getProduct(uid)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<BaseResponse> postProducts(String cartUid, ProductsBean bean) {
        // The cart item travels wrapped in a BaseRequest, and the target cart is named by cartUid
        // apart from the body.
        return HttpHelper.getService(ProductService.class)
                .postProducts(cartUid, new BaseRequest(bean))
                .subscribeOn(Schedulers.io());
    }
}
