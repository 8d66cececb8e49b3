/*
 * Loads the housekeeping order list and updates single orders, both through the model, with
 * replies handled on the Android main thread. The list request accepts only code 200 and reports
 * failures through the view's error method. The update accepts 200 or 204 and reports failures
 * with showWarningTips. Both pass the whole reply to the view and register their subscriptions
 * with mRxManager.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.presenter;

import android.support.annotation.NonNull;

import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingOrderListBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingUpdateOrderBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.contract.HouseKeepingOrderListContract;
import cn.galdetix.amain.yicommunity.main.housekeeping.model.HouseKeepingOrderListModel;

import rx.android.schedulers.AndroidSchedulers;

public class HouseKeepingOrderListPresenter extends BasePresenter<HouseKeepingOrderListContract.View, HouseKeepingOrderListContract.Model> implements HouseKeepingOrderListContract.Presenter {

    public HouseKeepingOrderListPresenter(HouseKeepingOrderListContract.View mView) {
        super(mView);
    }

    /**
     * Builds a new HouseKeepingOrderListModel on each call, never null.
     */
    @Override
    protected @NonNull
    HouseKeepingOrderListContract.Model createModel() {
        return new HouseKeepingOrderListModel();
    }

    /**
     * Empty and ignores its argument, so the list loads only through requestHouseKeepingOrderList.
     */
    @Override
    public void start(Object request) {

    }

    @Override
    public void clear() {

    }

    @Override
    public void requestHouseKeepingOrderList(RequestHouseKeepingOrderListBean request) {
        // observeOn keeps view updates on the main thread, and mRxManager holds the subscription.
        mRxManager.add(mModel.requestHouseKeepingOrderList(request).observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
            // Only 200 is success. A reply with code 500 sends its message to the view's error
            // method, and stream failures go to this::error.
            if (bean.getCode() == 200) {
                getView().responseHouseKeepingOrderList(bean);
            } else {
                getView().error(bean.getMsg());
            }
        }, this::error));
    }

    @Override
    public void requestHouseKeepingUpdateOrder(RequestHouseKeepingUpdateOrderBean request) {
        // Runs independently of the list request, so an update can be sent while a list load is
        // pending.
        mRxManager.add(mModel.requestHouseKeepingUpdateOrder(request).observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
            // Code 200 or 204 reaches the view. A reply with code 204 is success here, though the
            // list request would treat it as an error.
            if (bean.getCode() == 200 || bean.getCode() == 204) {
                getView().responseHouseKeepingUpdateOrder(bean);
            } else {
                // The view is not called on failure. Only the warning tip receives the message.
                showWarningTips(bean.getMsg());
            }
        }, this::error));
    }
}
