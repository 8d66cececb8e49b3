/*
 * Handles the buy and rent entrust forms. Each request method hands a request bean to the model,
 * observes the reply on the Android main thread and routes it to one view callback. A reply with
 * code 200 goes to the matching response method; the four submit and update calls also accept 204.
 * Any other code sends the reply's message to the view's error, and a stream failure goes to this
 * presenter's error. Every subscription is added to mRxManager, and no call order is required.
 */
package cn.galdetix.amain.yicommunity.main.realty.presenter;

import android.support.annotation.NonNull;

import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestCityAreasBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestEntrustBuyBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestEntrustDetailsBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestEntrustRentBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestFromActionBean;
import cn.galdetix.amain.yicommunity.main.realty.contract.QuickEntrustContract;
import cn.galdetix.amain.yicommunity.main.realty.model.QuickEntrustModel;

import rx.android.schedulers.AndroidSchedulers;

public class QuickEntrustPresenter extends BasePresenter<QuickEntrustContract.View, QuickEntrustContract.Model> implements QuickEntrustContract.Presenter {

    public QuickEntrustPresenter(QuickEntrustContract.View mView) {
        super(mView);
    }

    @NonNull
    @Override
    protected QuickEntrustContract.Model createModel() {
        // Builds a new QuickEntrustModel; every request method below calls its network operation
        // through mModel.
        return new QuickEntrustModel();
    }

    @Override
    public void requestCityAreas(RequestCityAreasBean requestCity) {
        // The reply is observed on the main thread so the view callbacks can touch widgets. For
        // example, a reply with code 200 passes the whole bean to responseCityAreas, while a reply
        // with code 500 and msg "x" calls error("x") instead.
        mRxManager.add(mModel.requestCityAreas(requestCity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.getCode() == 200) {
                        getView().responseCityAreas(bean);
                    } else {
                        getView().error(bean.getMsg());
                    }
                }, this::error));
    }

    @Override
    public void requestEntrustBuyCondition(RequestFromActionBean requestCondition) {
        // Fetches the option lists for a buy entrust; only code 200 counts as success here, unlike
        // the submit calls, which also accept 204.
        mRxManager.add(mModel.requestEntrustBuyCondition(requestCondition)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.getCode() == 200) {
                        getView().responseEntrustBuyCondition(bean);
                    } else {
                        getView().error(bean.getMsg());
                    }
                }, this::error));
    }

    @Override
    public void requestEntrustRentCondition(RequestFromActionBean requestCondition) {
        // Same flow as the buy conditions, ending in responseEntrustRentCondition.
        mRxManager.add(mModel.requestEntrustRentCondition(requestCondition)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.getCode() == 200) {
                        getView().responseEntrustRentCondition(bean);
                    } else {
                        getView().error(bean.getMsg());
                    }
                }, this::error));
    }

    @Override
    public void requestEntrustBuy(RequestEntrustBuyBean request) {
        mRxManager.add(mModel.requestEntrustBuy(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // Submitting accepts 200 or 204, so a reply with no content still reaches
                    // responseEntrustBuy; a 400 reply goes to error with its msg.
                    if (bean.getCode() == 200 || bean.getCode() == 204) {
                        getView().responseEntrustBuy(bean);
                    } else {
                        getView().error(bean.getMsg());
                    }
                }, this::error));
    }

    @Override
    public void requestEntrustRent(RequestEntrustRentBean request) {
        mRxManager.add(mModel.requestEntrustRent(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // Rent submission follows the buy rule: 200 or 204 is success.
                    if (bean.getCode() == 200 || bean.getCode() == 204) {
                        getView().responseEntrustRent(bean);
                    } else {
                        getView().error(bean.getMsg());
                    }
                }, this::error));
    }

    @Override
    public void requestEntrustDetails(RequestEntrustDetailsBean request) {
        // Loads one entrust's details; success is code 200 only, and the whole bean goes to
        // responseEntrustDetails.
        mRxManager.add(mModel.requestEntrustDetails(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.getCode() == 200) {
                        getView().responseEntrustDetails(bean);
                    } else {
                        getView().error(bean.getMsg());
                    }
                }, this::error));
    }

    @Override
    public void requestEntrustBuyUpdate(RequestEntrustBuyBean request) {
        mRxManager.add(mModel.requestEntrustBuyUpdate(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.getCode() == 200 || bean.getCode() == 204) {
                        // An update reports through responseEntrustBuy, the same callback as a new
                        // buy submission, so the view handles both results in one place.
                        getView().responseEntrustBuy(bean);
                    } else {
                        getView().error(bean.getMsg());
                    }
                }, this::error));
    }

    @Override
    public void requestEntrustRentUpdate(RequestEntrustRentBean request) {
        mRxManager.add(mModel.requestEntrustRentUpdate(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.getCode() == 200 || bean.getCode() == 204) {
                        // Rent updates likewise reuse responseEntrustRent.
                        getView().responseEntrustRent(bean);
                    } else {
                        getView().error(bean.getMsg());
                    }
                }, this::error));
    }

    /**
     * Both lifecycle hooks have empty bodies, so no request starts until the view calls one of the
     * methods above.
     */
    @Override
    public void start(Object request) {

    }

    @Override
    public void clear() {

    }

}
