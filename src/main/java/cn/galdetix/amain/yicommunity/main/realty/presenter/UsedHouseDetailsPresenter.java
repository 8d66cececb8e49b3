/*
 * Loads one used house's details. requestUsedDetails sends the request bean through the model,
 * observes the reply on the Android main thread and registers the subscription with mRxManager.
 * Code 200 passes only getData() to responseUsedDetails. Any other code sends the reply's message
 * to the view's error, and a stream failure goes to this presenter's error.
 */
package cn.galdetix.amain.yicommunity.main.realty.presenter;

import android.support.annotation.NonNull;

import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestHouseDetailsBean;
import cn.galdetix.amain.yicommunity.main.realty.contract.UsedHouseDetailsContract;
import cn.galdetix.amain.yicommunity.main.realty.model.UsedHouseDetailsModel;

import rx.android.schedulers.AndroidSchedulers;

public class UsedHouseDetailsPresenter extends BasePresenter<UsedHouseDetailsContract.View, UsedHouseDetailsContract.Model> implements UsedHouseDetailsContract.Presenter {

    public UsedHouseDetailsPresenter(UsedHouseDetailsContract.View mView) {
        super(mView);
    }

    @NonNull
    @Override
    protected UsedHouseDetailsContract.Model createModel() {
        return new UsedHouseDetailsModel();
    }

    @Override
    public void requestUsedDetails(RequestHouseDetailsBean requestUsedDetails) {
        mRxManager.add(mModel.requestUsedDetails(requestUsedDetails)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.getCode() == 200) {
                        getView().responseUsedDetails(bean.getData());
                    } else {
                        getView().error(bean.getMsg());
                    }
                }, this::error));
    }

    /**
     * start and clear are empty, so loading begins only when the view calls requestUsedDetails.
     */
    @Override
    public void start(Object request) {

    }

    @Override
    public void clear() {

    }

}
