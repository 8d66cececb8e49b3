/*
 * Loads the housekeeping menu through the model and hands the reply to the view on the Android
 * main thread. createModel supplies a HouseKeepingMenuModel. A reply with code 200 goes to the
 * view whole, and any other code routes its message to the view's error method.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.presenter;

import android.support.annotation.NonNull;

import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingMenuBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.contract.HouseKeepingMenuContract;
import cn.galdetix.amain.yicommunity.main.housekeeping.model.HouseKeepingMenuModel;

import rx.android.schedulers.AndroidSchedulers;

public class HouseKeepingMenuPresenter extends BasePresenter<HouseKeepingMenuContract.View, HouseKeepingMenuContract.Model> implements HouseKeepingMenuContract.Presenter {

    public HouseKeepingMenuPresenter(HouseKeepingMenuContract.View mView) {
        super(mView);
    }

    /**
     * Builds a new HouseKeepingMenuModel on each call, never null.
     */
    @Override
    protected @NonNull
    HouseKeepingMenuContract.Model createModel() {
        return new HouseKeepingMenuModel();
    }

    /**
     * Empty and ignores its argument, so the menu loads only through requestHouseKeepingMenu.
     */
    @Override
    public void start(Object request) {

    }

    @Override
    public void clear() {

    }

    @Override
    public void requestHouseKeepingMenu(RequestHouseKeepingMenuBean request) {
        // The view is touched only from the main thread because of observeOn, and mRxManager holds
        // the subscription.
        mRxManager.add(mModel.requestHouseKeepingMenu(request).observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
            // Only code 200 counts as success. Codes such as 204 or 500 pass the message to the
            // view's error method, while thrown errors go to this presenter's error method.
            if (bean.getCode() == 200) {
                getView().responseHouseKeepingMenu(bean);
            } else {
                getView().error(bean.getMsg());
            }
        }, this::error));
    }
}
