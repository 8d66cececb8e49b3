/*
 * Loads one housekeeping order's details and updates that order, both through the model, with
 * replies handled on the Android main thread. The two requests follow different rules. Details
 * accept only code 200, pass just the data payload on, and report failures through the view's
 * error method. The order update accepts 200 or 204, passes the whole reply, and reports failures
 * with showWarningTips. createModel supplies a HouseKeepingOrderDetailsModel for both.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.presenter;

import android.support.annotation.NonNull;

import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingOrderDetailsBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingUpdateOrderBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.contract.HouseKeepingOrderDetailsContract;
import cn.galdetix.amain.yicommunity.main.housekeeping.model.HouseKeepingOrderDetailsModel;

import rx.android.schedulers.AndroidSchedulers;

public class HouseKeepingOrderDetailsPresenter extends BasePresenter<HouseKeepingOrderDetailsContract.View, HouseKeepingOrderDetailsContract.Model> implements HouseKeepingOrderDetailsContract.Presenter {

    public HouseKeepingOrderDetailsPresenter(HouseKeepingOrderDetailsContract.View mView) {
        super(mView);
    }

    /**
     * Returns a new model on each call, never null.
     */
    @Override
    protected @NonNull
    HouseKeepingOrderDetailsContract.Model createModel() {
        return new HouseKeepingOrderDetailsModel();
    }

    /**
     * Empty and ignores its argument, so work starts only from the request methods.
     */
    @Override
    public void start(Object request) {

    }

    @Override
    public void clear() {

    }

    @Override
    public void requestHouseKeepingOrderDetails(RequestHouseKeepingOrderDetailsBean request) {
        // Each callback runs on the main thread, and mRxManager keeps the subscription.
        mRxManager.add(mModel.requestHouseKeepingOrderDetails(request).observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
            // Only 200 is success. The view gets getData, not the response wrapper.
            if (bean.getCode() == 200) {
                getView().responseHouseKeepingOrderDetails(bean.getData());
            } else {
                // A non-200 code passes the server message to the view, while stream failures go
                // to this::error.
                getView().error(bean.getMsg());
            }
        }, this::error));
    }

    @Override
    public void requestHouseKeepingUpdateOrder(RequestHouseKeepingUpdateOrderBean request) {
        // A separate subscription, also held by mRxManager, so a details load and an update can
        // both be in flight.
        mRxManager.add(mModel.requestHouseKeepingUpdateOrder(request).observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
            // Code 200 or 204 both reach the view. A reply with code 204 is a success here, though
            // the details request would treat it as an error.
            if (bean.getCode() == 200 || bean.getCode() == 204) {
                getView().responseHouseKeepingUpdateOrder(bean);
            } else {
                // Failures show a warning tip instead of calling the view's error method.
                showWarningTips(bean.getMsg());
            }
        }, this::error));
    }
}
