/*
 * Fetches the conditions for a housekeeping order and places the order, both through the model,
 * with replies handled on the Android main thread. The condition request takes a
 * RequestFromActionBean from the realty package, and the order request takes a
 * RequestHouseKeepingOrderBean. Both accept only code 200, pass the whole reply to the view, and
 * send other codes' messages to the view's error method.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.presenter;

import android.support.annotation.NonNull;

import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingOrderBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.contract.HouseKeepingOrderContract;
import cn.galdetix.amain.yicommunity.main.housekeeping.model.HouseKeepingOrderModel;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestFromActionBean;

import rx.android.schedulers.AndroidSchedulers;

public class HouseKeepingOrderPresenter extends BasePresenter<HouseKeepingOrderContract.View, HouseKeepingOrderContract.Model> implements HouseKeepingOrderContract.Presenter {

    public HouseKeepingOrderPresenter(HouseKeepingOrderContract.View mView) {
        super(mView);
    }

    /**
     * Returns a new HouseKeepingOrderModel on each call, never null.
     */
    @Override
    protected @NonNull HouseKeepingOrderContract.Model createModel() {
        return new HouseKeepingOrderModel();
    }

    /**
     * Empty and ignores its argument, so work starts only from the two request methods.
     */
    @Override
    public void start(Object request) {

    }

    @Override
    public void clear() {

    }

    @Override
    public void requestHouseKeepingCondition(RequestFromActionBean request) {
        // Callbacks run on the main thread, and the subscription is registered with mRxManager.
        mRxManager.add(mModel.requestHouseKeepingCondition(request).observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
            // Only 200 is success. A reply with code 204 would go to the view's error method, and
            // thrown errors go to this presenter's error method.
            if (bean.getCode() == 200) {
                getView().responseHouseKeepingCondition(bean);
            } else {
                getView().error(bean.getMsg());
            }
        }, this::error));
    }

    @Override
    public void requestHouseKeepingOrder(RequestHouseKeepingOrderBean request) {
        // Placing an order keeps the same strict 200 rule as the condition request, unlike the
        // order update requests elsewhere that also accept 204.
        mRxManager.add(mModel.requestHouseKeepingOrder(request).observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
            if (bean.getCode() == 200) {
                getView().responseHouseKeepingOrder(bean);
            } else {
                getView().error(bean.getMsg());
            }
        }, this::error));
    }
}
