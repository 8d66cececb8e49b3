/*
 * Fetches a goods item's comments through GoodsCommentModel and hands them to the view.
 * getComments subscribes to the model's observable, moves delivery to the Android main thread, and
 * passes the response's data list to responseGetComments.
 */
package cn.galdetix.goodsdetail.presenter;

import android.support.annotation.NonNull;

import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.network.http.BaseResponse;
import cn.galdetix.acommon.data.GoodsParams;
import cn.galdetix.goodsdetail.contract.GoodsCommentContract;
import cn.galdetix.goodsdetail.model.EvaluatesBean;
import cn.galdetix.goodsdetail.model.GoodsCommentModel;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class GoodsCommentPresenter extends BasePresenter<GoodsCommentContract.View, GoodsCommentContract.Model> implements GoodsCommentContract.Presenter {

    public GoodsCommentPresenter(GoodsCommentContract.View mView) {
        super(mView);
    }

    @NonNull
    @Override
    protected GoodsCommentContract.Model createModel() {
        return new GoodsCommentModel();
    }

    @Override
    public void getComments(GoodsParams params) {
        // Only onSuccess is overridden, so failures go to whatever BaseSubscriber does. Because of
        // observeOn, the view is called on the main thread.
        Subscription subscribe = mModel.getComments(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse<List<EvaluatesBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<EvaluatesBean>> listBaseResponse) {
                        getView().responseGetComments(listBaseResponse.getData());
                    }
                });
        // The subscription is handed to mRxManager rather than dropped, so it is tracked with the
        // presenter's other subscriptions.
        mRxManager.add(subscribe);
    }
}
