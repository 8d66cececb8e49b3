/*
 * Creates and updates a delivery address: both methods pass the DeliveryBean to AddDeliveryModel,
 * observe the returned Observable on the Android main thread, and hand the BaseResponse to the
 * matching view callback. Each subscription is added to mRxManager, and only onSuccess is
 * overridden here.
 */
package cn.galdetix.delivery.presenter;

import android.support.annotation.NonNull;

import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.network.http.BaseResponse;
import cn.galdetix.acommon.data.bean.DeliveryBean;
import cn.galdetix.delivery.contract.AddDeliveryContract;
import cn.galdetix.delivery.model.AddDeliveryModel;

import rx.android.schedulers.AndroidSchedulers;

public class AddDeliveryPresenter extends BasePresenter<AddDeliveryContract.View, AddDeliveryContract.Model> implements AddDeliveryContract.Presenter {
    public AddDeliveryPresenter(AddDeliveryContract.View mView) {
        super(mView);
    }

    @NonNull
    @Override
    protected AddDeliveryContract.Model createModel() {
        return new AddDeliveryModel();
    }

    @Override
    public void postAddress(DeliveryBean deliveryBean) {
        // Posting and putting differ only in the model method and the view callback, so the view
        // can tell a new address from an edit.
        mRxManager.add(mModel.postAddress(deliveryBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // The whole response, not just its data, reaches the view.
                        getView().responsePostAddressSuccess(response);
                    }
                }));
    }

    @Override
    public void putAddress(DeliveryBean deliveryBean) {
        mRxManager.add(mModel.putAddress(deliveryBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        getView().responsePutAddressSuccess(response);
                    }
                }));
    }

}
