/*
 * Loads and deletes delivery addresses through DeliveryModel, observing each Observable on the
 * Android main thread and passing results to the DeliveryContract view. Each subscription is added
 * to mRxManager, and only onSuccess is overridden.
 */
package cn.galdetix.delivery.presenter;

import android.support.annotation.NonNull;

import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.network.http.BaseResponse;
import cn.galdetix.acommon.data.bean.DeliveryBean;
import cn.galdetix.delivery.contract.DeliveryContract;
import cn.galdetix.delivery.model.DeliveryModel;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class DeliveryPresenter extends BasePresenter<DeliveryContract.View, DeliveryContract.Model> implements DeliveryContract.Presenter {
    public DeliveryPresenter(DeliveryContract.View mView) {
        super(mView);
    }

    @NonNull
    @Override
    protected DeliveryContract.Model createModel() {
        return new DeliveryModel();
    }

    @Override
    public void getAddress() {
        mRxManager.add(mModel.getAddress()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse<List<DeliveryBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<DeliveryBean>> listBaseResponse) {
                        // getData is unwrapped so the view receives just the address list.
                        getView().responseGetAddress(listBaseResponse.getData());
                    }
                }));
    }

    @Override
    public void deleteAddress(String uid) {
        // uid goes straight to the model; this presenter does not reload the list after a delete,
        // and the view gets the full response.
        mRxManager.add(mModel.deleteAddress(uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        getView().responseDeleteAddressSuccess(response);

                    }
                }));
    }
}
