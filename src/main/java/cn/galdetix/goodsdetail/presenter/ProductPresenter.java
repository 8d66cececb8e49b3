/*
 * Loads a product's detail and posts a product to a cart through ProductModel, delivering results
 * to ProductContract.View on the Android main thread. Both calls follow one pattern: subscribe to
 * the model's observable, handle only onSuccess, and add the subscription to mRxManager. A
 * successful post also broadcasts RefreshCartEvent on the default EventBus.
 */
package cn.galdetix.goodsdetail.presenter;

import android.support.annotation.NonNull;

import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.network.http.BaseResponse;
import cn.galdetix.acommon.event.RefreshCartEvent;
import cn.galdetix.acommon.model.ProductsBean;
import cn.galdetix.goodsdetail.ProductDetailBean;
import cn.galdetix.goodsdetail.contract.ProductContract;
import cn.galdetix.goodsdetail.model.ProductModel;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ProductPresenter extends BasePresenter<ProductContract.View, ProductContract.Model> implements ProductContract.Presenter {

    public ProductPresenter(ProductContract.View mView) {
        super(mView);
    }

    @NonNull
    @Override
    protected ProductContract.Model createModel() {
        return new ProductModel();
    }

    @Override
    public void getProduct(String uid) {
        // uid goes to the model unchanged, and the view receives only the response's data, not the
        // BaseResponse wrapper.
        Subscription subscribe = mModel.getProduct(uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse<ProductDetailBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<ProductDetailBean> productDetailBeanBaseResponse) {
                        getView().responseGetProduct(productDetailBeanBaseResponse.getData());
                    }
                });
        mRxManager.add(subscribe);
    }

    @Override
    public void postProduct(String cartUid, ProductsBean bean) {
        Subscription subscribe = mModel.postProducts(cartUid, bean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse>() {

                    @Override
                    public void onSuccess(BaseResponse repair) {
                        // The event is posted before the view callback, so cart subscribers are
                        // notified even if the view's handling throws.
                        EventBus.getDefault().post(new RefreshCartEvent());
                        getView().responsePostSuccess(repair);
                    }
                });
        mRxManager.add(subscribe);
    }
}
