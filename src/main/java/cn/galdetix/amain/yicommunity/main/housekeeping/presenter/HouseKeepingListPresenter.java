/*
 * Requests a page of housekeeping items through the model and gives the reply to the view on the
 * Android main thread. createModel supplies a HouseKeepingListModel. A reply with code 200 goes to
 * the view whole, and any other code sends its message to the view's error method.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.presenter;

import android.support.annotation.NonNull;

import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingListBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.contract.HouseKeepingListContract;
import cn.galdetix.amain.yicommunity.main.housekeeping.model.HouseKeepingListModel;

import rx.android.schedulers.AndroidSchedulers;

public class HouseKeepingListPresenter extends BasePresenter<HouseKeepingListContract.View, HouseKeepingListContract.Model> implements HouseKeepingListContract.Presenter {

    public HouseKeepingListPresenter(HouseKeepingListContract.View mView) {
        super(mView);
    }

    /**
     * Returns a new HouseKeepingListModel on each call, never null.
     */
    @Override
    protected @NonNull
    HouseKeepingListContract.Model createModel() {
        return new HouseKeepingListModel();
    }

    /**
     * Empty and ignores its argument, so loading happens only through requestHouseKeepingList.
     */
    @Override
    public void start(Object request) {

    }

    @Override
    public void clear() {

    }

    @Override
    public void requestHouseKeepingList(RequestHouseKeepingListBean request) {
        // Callbacks are moved to the main thread, and the subscription is kept by mRxManager.
        mRxManager.add(mModel.requestHouseKeepingList(request).observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
            // Only 200 is success. A reply with code 204 would be reported to the view's error
            // method, and stream failures go to this::error.
            if (bean.getCode() == 200) {
                getView().responseHouseKeepingList(bean);
            } else {
                getView().error(bean.getMsg());
            }
        }, this::error));
    }
}
