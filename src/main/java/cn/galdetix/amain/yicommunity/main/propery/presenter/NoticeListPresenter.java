/*
 * Loads the notice list. requestNotices subscribes to the model's notice stream on the main thread
 * and registers the subscription with mRxManager. When getOther() reports code 200, the notice
 * list inside getData() goes to the view's responseNotices. Any other code sends getOther()'s
 * message to the view's error, and stream failures go to the inherited error method.
 */
package cn.galdetix.amain.yicommunity.main.propery.presenter;

import android.support.annotation.NonNull;

import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.main.propery.contract.NoticeListContract;
import cn.galdetix.amain.yicommunity.main.propery.model.NoticeListModel;

import rx.android.schedulers.AndroidSchedulers;

public class NoticeListPresenter extends BasePresenter<NoticeListContract.View, NoticeListContract.Model> implements NoticeListContract.Presenter {
    public NoticeListPresenter(NoticeListContract.View mView) {
        super(mView);
    }

    @Override
    public void start(Object request) {

    }

    @NonNull
    @Override
    protected NoticeListContract.Model createModel() {
        return new NoticeListModel();
    }

    @Override
    public void requestNotices(Params params) {
        mRxManager.add(mModel.requestNotices(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(noticeBean -> {

                    if (noticeBean.getOther().getCode() == 200) {
                        getView().responseNotices(noticeBean.getData().getNoticeList());
                    } else {
                        getView().error(noticeBean.getOther().getMessage());
                    }
                }, this::error));
    }


}
