/*
 * Fetches one housekeeping item's details through the model and passes them to the view on the
 * Android main thread. createModel supplies a HouseKeepingDetailsModel. Only a reply with code 200
 * reaches the view as data, and any other code sends its message to the view's error method.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.presenter;

import android.support.annotation.NonNull;

import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingDetailsBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.contract.HouseKeepingDetailsContract;
import cn.galdetix.amain.yicommunity.main.housekeeping.model.HouseKeepingDetailsModel;

import rx.android.schedulers.AndroidSchedulers;

public class HouseKeepingDetailsPresenter extends BasePresenter<HouseKeepingDetailsContract.View, HouseKeepingDetailsContract.Model> implements HouseKeepingDetailsContract.Presenter {

    public HouseKeepingDetailsPresenter(HouseKeepingDetailsContract.View mView) {
        super(mView);
    }

    /**
     * Creates a fresh model on each call, never null.
     */
    @Override
    protected @NonNull
    HouseKeepingDetailsContract.Model createModel() {
        return new HouseKeepingDetailsModel();
    }

    /**
     * Empty and ignores its argument, so the details load only through requestHouseKeepingDetails.
     */
    @Override
    public void start(Object request) {

    }

    @Override
    public void clear() {

    }

    @Override
    public void requestHouseKeepingDetails(RequestHouseKeepingDetailsBean request) {
        // Results are observed on the main thread, and the subscription is registered with
        // mRxManager.
        mRxManager.add(mModel.requestHouseKeepingDetails(request).observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
            if (bean.getCode() == 200) {
                // Only the payload from getData is forwarded, not the whole response with its code
                // and message.
                getView().responseHouseKeepingDetails(bean.getData());
            } else {
                // A non-200 code, such as 404, sends the server message to the view, while a
                // stream failure goes to this presenter's error method instead.
                getView().error(bean.getMsg());
            }
        }, this::error));
    }
}
