/*
 * Connects the fresh-house details screen to FreshHouseDetailsModel. createModel supplies the
 * model, and requestFreshDetails subscribes to its Observable, moves results onto the Android main
 * thread and registers the subscription with mRxManager. start and clear are empty, so the details
 * load only when requestFreshDetails is called.
 */
package cn.galdetix.amain.yicommunity.main.realty.presenter;

import android.support.annotation.NonNull;

import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestHouseDetailsBean;
import cn.galdetix.amain.yicommunity.main.realty.contract.FreshHouseDetailsContract;
import cn.galdetix.amain.yicommunity.main.realty.model.FreshHouseDetailsModel;

import rx.android.schedulers.AndroidSchedulers;

public class FreshHouseDetailsPresenter extends BasePresenter<FreshHouseDetailsContract.View, FreshHouseDetailsContract.Model> implements FreshHouseDetailsContract.Presenter {
    public FreshHouseDetailsPresenter(FreshHouseDetailsContract.View mView) {
        super(mView);
    }

    @Override
    @NonNull
    protected FreshHouseDetailsContract.Model createModel() {
        return new FreshHouseDetailsModel();
    }

    @Override
    public void start(Object request) {

    }

    @Override
    public void clear() {

    }

    @Override
    public void requestFreshDetails(RequestHouseDetailsBean requestFreshDetails) {
        // Only code 200 counts as success, and only getData() reaches the view, not the whole
        // bean. Any other code sends the server message to the view's error, while a stream error
        // goes to the presenter's own error method.
        mRxManager.add(mModel.requestFreshDetails(requestFreshDetails).observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
            if (bean.getCode() == 200) {
                getView().responseFreshDetails(bean.getData());
            } else {
                getView().error(bean.getMsg());
            }
        }, this::error));
    }

}
