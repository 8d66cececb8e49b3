/*
 * Drives the quick-entrust list screen. requestEntrustList loads the list, and two delete calls
 * remove a buy entry or a rent entry. Each call subscribes to the model's Observable, switches to
 * the Android main thread and registers the subscription with mRxManager, and stream errors go to
 * the presenter's error method. The list call accepts only code 200, while both deletes also
 * accept 204 and report their result as tips rather than view errors.
 */
package cn.galdetix.amain.yicommunity.main.realty.presenter;

import android.support.annotation.NonNull;

import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestFromFidBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestListFromActionBean;
import cn.galdetix.amain.yicommunity.main.realty.contract.QuickEntrustListContract;
import cn.galdetix.amain.yicommunity.main.realty.model.QuickEntrustListModel;

import rx.android.schedulers.AndroidSchedulers;

public class QuickEntrustListPresenter extends BasePresenter<QuickEntrustListContract.View, QuickEntrustListContract.Model> implements QuickEntrustListContract.Presenter {

    public QuickEntrustListPresenter(QuickEntrustListContract.View mView) {
        super(mView);
    }

    @Override
    @NonNull
    protected QuickEntrustListContract.Model createModel() {
        return new QuickEntrustListModel();
    }

    @Override
    public void start(Object request) {

    }

    @Override
    public void clear() {

    }

    @Override
    public void requestEntrustList(RequestListFromActionBean request) {
        // A failed list load goes to the view's error, not to a warning tip as the deletes do.
        mRxManager.add(mModel.requestEntrustList(request).observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
            if (bean.getCode() == 200) {
                getView().responseEntrustList(bean);
            } else {
                getView().error(bean.getMsg());
            }
        }, this::error));
    }

    @Override
    public void requestEntrustBuyDelete(RequestFromFidBean request) {
        mRxManager.add(mModel.requestEntrustBuyDelete(request).observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
            // Both 200 and 204 count as success. The server message is shown as a success tip
            // first, then the view is notified with the whole bean.
            if (bean.getCode() == 200 || bean.getCode() == 204) {
                showSuccessTips(bean.getMsg());
                getView().responseEntrustBuyDelete(bean);
            } else {
                // On any other code the view callback is skipped, and only a warning tip with the
                // server message appears.
                showWarningTips(bean.getMsg());
            }
        }, this::error));
    }

    @Override
    public void requestEntrustRentDelete(RequestFromFidBean request) {
        // Mirrors the buy delete for rent entries, with the same 200/204 rule and tip order.
        mRxManager.add(mModel.requestEntrustRentDelete(request).observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
            if (bean.getCode() == 200 || bean.getCode() == 204) {
                showSuccessTips(bean.getMsg());
                getView().responseEntrustRentDelete(bean);
            } else {
                showWarningTips(bean.getMsg());
            }
        }, this::error));
    }
}
