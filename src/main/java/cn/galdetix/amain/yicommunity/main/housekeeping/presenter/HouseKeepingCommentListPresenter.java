/*
 * Loads the housekeeping comment list through the model and hands the reply to the view on the
 * Android main thread. The constructor passes the view to BasePresenter, createModel supplies a
 * HouseKeepingCommentListModel, and requestHouseKeepingCommentList subscribes to that model's
 * result.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.presenter;

import android.support.annotation.NonNull;

import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingCommentListBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.contract.HouseKeepingCommentListContract;
import cn.galdetix.amain.yicommunity.main.housekeeping.model.HouseKeepingCommentListModel;

import rx.android.schedulers.AndroidSchedulers;

public class HouseKeepingCommentListPresenter extends BasePresenter<HouseKeepingCommentListContract.View, HouseKeepingCommentListContract.Model> implements HouseKeepingCommentListContract.Presenter {

    public HouseKeepingCommentListPresenter(HouseKeepingCommentListContract.View mView) {
        super(mView);
    }

    @Override
    protected @NonNull
    HouseKeepingCommentListContract.Model createModel() {
        return new HouseKeepingCommentListModel();
    }

    /**
     * Left empty and ignores its argument, so the list loads only when
     * requestHouseKeepingCommentList is called.
     */
    @Override
    public void start(Object request) {

    }

    @Override
    public void clear() {

    }

    @Override
    public void requestHouseKeepingCommentList(RequestHouseKeepingCommentListBean request) {
        // observeOn moves both callbacks onto the Android main thread so the view can be updated,
        // and the subscription is registered with mRxManager rather than kept here.
        mRxManager.add(mModel.requestHouseKeepingCommentList(request).observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
            // Only code 200 counts as success. A reply with code 500 sends its message to the
            // view's error method, while a stream failure goes to this presenter's error method.
            if (bean.getCode() == 200) {
                getView().responseHouseKeepingCommentList(bean);
            } else {
                getView().error(bean.getMsg());
            }
        }, this::error));
    }
}
