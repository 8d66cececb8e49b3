/*
 * Connects the headline screen to HeadLinesModel: each request method subscribes to the model's
 * Observable, delivers results on the Android main thread and registers the subscription with
 * mRxManager. A reply with code 200 goes to the matching view callback. Any other code passes the
 * reply's message to the view's error method, and a stream failure goes to the inherited error
 * handler.
 */
package cn.galdetix.amain.yicommunity.main.headlines.presenter;

import android.support.annotation.NonNull;

import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.amain.yicommunity.main.headlines.bean.HeadLinesBean;
import cn.galdetix.amain.yicommunity.main.headlines.bean.HeadLinesContentBean;
import cn.galdetix.amain.yicommunity.main.headlines.bean.RequestHeadLinesBean;
import cn.galdetix.amain.yicommunity.main.headlines.contract.HeadLinesContract;
import cn.galdetix.amain.yicommunity.main.headlines.model.HeadLinesModel;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestFromFidBean;

import rx.android.schedulers.AndroidSchedulers;

public class HeadLinesPresenter extends BasePresenter<HeadLinesContract.View, HeadLinesContract.Model> implements HeadLinesContract.Presenter {
    public HeadLinesPresenter(HeadLinesContract.View view) {
        super(view);
    }

    @Override
    public void start(Object o) {

    }

    @Override
    public void clear() {

    }

    @NonNull
    @Override
    protected HeadLinesContract.Model createModel() {
        return new HeadLinesModel();
    }

    @Override
    public void requestHeadLines(RequestHeadLinesBean bean) {
        // observeOn comes after the model's subscribeOn, so the getView() callbacks run on the UI
        // thread while the network work stays on the IO scheduler.
        mRxManager.add(mModel.requestHeadLines(bean).observeOn(AndroidSchedulers.mainThread())
                .subscribe((HeadLinesBean headLinesBean) -> {
                    if (headLinesBean.getCode() == 200) {
                        getView().responseHeadLines(headLinesBean);
                    } else {
                        getView().error(headLinesBean.getMsg());
                    }
                }, this::error)
        );
    }

    @Override
    public void requestHeadLinesContent(RequestFromFidBean bean) {
        // The same success rule as the list request applies: only code 200 reaches
        // responseHeadLinesContent.
        mRxManager.add(mModel.requestHeadLinesContent(bean).observeOn(AndroidSchedulers.mainThread())
                .subscribe((HeadLinesContentBean headLinesBean) -> {
                    if (headLinesBean.getCode() == 200) {
                        getView().responseHeadLinesContent(headLinesBean);
                    } else {
                        getView().error(headLinesBean.getMsg());
                    }
                }, this::error)
        );
    }
}
