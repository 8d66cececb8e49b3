/*
 * Loads the store list through StoreModel and hands it to StoreContract.View. getStore subscribes
 * to the model's observable, moves delivery to the Android main thread, and passes the response
 * data to responseGetStore.
 */
package cn.galdetix.goodshome.presenter;

import android.support.annotation.NonNull;

import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.network.http.BaseResponse;
import cn.galdetix.acommon.data.GoodsParams;
import cn.galdetix.goodshome.contract.StoreContract;
import cn.galdetix.goodshome.model.ShopBean;
import cn.galdetix.goodshome.model.StoreModel;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class StorePresenter extends BasePresenter<StoreContract.View, StoreContract.Model> implements StoreContract.Presenter {

    public StorePresenter(StoreContract.View mView) {
        super(mView);
    }

    @NonNull
    @Override
    protected StoreContract.Model createModel() {
        return new StoreModel();
    }

    @Override
    public void getStore(GoodsParams goodsParams) {
        // Only success is handled here, and the view gets the unwrapped list. The subscription
        // goes to mRxManager so it is tracked with the presenter.
        Subscription subscribe = mModel.getStore(goodsParams)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse<List<ShopBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<ShopBean>> listBaseResponse) {
                        getView().responseGetStore(listBaseResponse.getData());
                    }
                });
        mRxManager.add(subscribe);
    }
}
