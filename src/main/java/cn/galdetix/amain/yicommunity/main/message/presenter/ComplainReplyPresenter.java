/*
 * Fetches complaint replies for the given request and hands the result to the attached view on the
 * Android main thread. The model comes from createModel, and the subscription is added to
 * mRxManager. A response code of 200 goes to the view's start, any other code sends its message to
 * the view's error, and stream failures go to this::error.
 */
package cn.galdetix.amain.yicommunity.main.message.presenter;

import android.support.annotation.NonNull;

import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.entity.bean.ComplainReplyBean;
import cn.galdetix.amain.yicommunity.main.message.contract.ComplainReplyContract;
import cn.galdetix.amain.yicommunity.main.message.model.ComplainReplyModel;

import rx.android.schedulers.AndroidSchedulers;

public class ComplainReplyPresenter extends BasePresenter<ComplainReplyContract.View, ComplainReplyContract.Model> implements ComplainReplyContract.Presenter {

    public ComplainReplyPresenter(ComplainReplyContract.View mView) {
        super(mView);
    }

    @NonNull
    @Override
    protected ComplainReplyContract.Model createModel() {
        return new ComplainReplyModel();
    }

    @Override
    public void start(Object request) {
        // The request must be a Params instance, since it is cast without a check.
        mRxManager.add(mModel.requestComplainReplies((Params) request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Responses that arrive after the view has detached are dropped without any
                    // callback.
                    if (isViewAttached()) {
                        if (response.getOther().getCode() == 200) {
                            ComplainReplyBean bean = response;
                            getView().start(bean);
                        } else {
                            getView().error(response.getOther().getMessage());
                        }
                    }
                }, this::error));
    }
}
