/*
 * Submits a housekeeping comment and updates an order, each through the model, and handles both
 * replies on the Android main thread. Unlike the list and details presenters, these two requests
 * accept code 200 or 204 as success. Other codes go to showWarningTips instead of the view's error
 * method. The comment request also passes the message to showSuccessTips before notifying the
 * view, while the order update notifies the view without a tip.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.presenter;

import android.support.annotation.NonNull;

import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingCommentBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingUpdateOrderBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.contract.HouseKeepingCommentContract;
import cn.galdetix.amain.yicommunity.main.housekeeping.model.HouseKeepingCommentModel;

import rx.android.schedulers.AndroidSchedulers;

public class HouseKeepingCommentPresenter extends BasePresenter<HouseKeepingCommentContract.View, HouseKeepingCommentContract.Model> implements HouseKeepingCommentContract.Presenter {

    public HouseKeepingCommentPresenter(HouseKeepingCommentContract.View mView) {
        super(mView);
    }

    /**
     * Returns a new HouseKeepingCommentModel on each call, never null.
     */
    @Override
    protected @NonNull
    HouseKeepingCommentContract.Model createModel() {
        return new HouseKeepingCommentModel();
    }

    /**
     * Empty, so work starts only from the two request methods.
     */
    @Override
    public void start(Object request) {

    }

    @Override
    public void clear() {

    }

    @Override
    public void requestHouseKeepingComment(RequestHouseKeepingCommentBean request) {
        // Callbacks run on the main thread, and the subscription is handed to mRxManager.
        mRxManager.add(mModel.requestHouseKeepingComment(request).observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
            // Success accepts 204 as well as 200. A reply with code 204 reaches showSuccessTips
            // and then the view, and a reply with code 400 only reaches showWarningTips.
            if (bean.getCode() == 200 || bean.getCode() == 204) {
                showSuccessTips(bean.getMsg());
                getView().responseHouseKeepingComment(bean);
            } else {
                // The view is not called on failure. Only the warning tip receives the message,
                // and stream errors go to this::error.
                showWarningTips(bean.getMsg());
            }
        }, this::error));
    }

    @Override
    public void requestHouseKeepingUpdateOrder(RequestHouseKeepingUpdateOrderBean request) {
        mRxManager.add(mModel.requestHouseKeepingUpdateOrder(request).observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
            // Same 200-or-204 rule as the comment request, but no success tip is shown before the
            // view callback.
            if (bean.getCode() == 200 || bean.getCode() == 204) {
                getView().responseHouseKeepingUpdateOrder(bean);
            } else {
                showWarningTips(bean.getMsg());
            }
        }, this::error));
    }
}
