/*
 * Loads one rental house's details. requestRentDetails asks the model, observes the reply on the
 * Android main thread and, on code 200, hands the reply's data to the view. Other codes send the
 * message to the view's error, stream failures go to error, and the subscription is kept in
 * mRxManager.
 */
package cn.galdetix.amain.yicommunity.main.realty.presenter;

import android.support.annotation.NonNull;

import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestHouseDetailsBean;
import cn.galdetix.amain.yicommunity.main.realty.contract.RentHouseDetailsContract;
import cn.galdetix.amain.yicommunity.main.realty.model.RentHouseDetailsModel;

import rx.android.schedulers.AndroidSchedulers;

public class RentHouseDetailsPresenter extends BasePresenter<RentHouseDetailsContract.View, RentHouseDetailsContract.Model> implements RentHouseDetailsContract.Presenter {

    public RentHouseDetailsPresenter(RentHouseDetailsContract.View mView) {
        super(mView);
    }

    @NonNull
    @Override
    protected RentHouseDetailsContract.Model createModel() {
        return new RentHouseDetailsModel();
    }

    @Override
    public void requestRentDetails(RequestHouseDetailsBean requestRentDetails) {
        mRxManager.add(mModel.requestRentDetails(requestRentDetails)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.getCode() == 200) {
                        // Only getData() is passed, so the view never sees the code or message of
                        // a successful reply.
                        getView().responseRentDetails(bean.getData());
                    } else {
                        getView().error(bean.getMsg());
                    }
                }, this::error));
    }

    /**
     * start and clear are empty; loading begins only when the view calls requestRentDetails.
     */
    @Override
    public void start(Object request) {

    }

    @Override
    public void clear() {

    }

}
