/*
 * Sends the remark requests of RemarkFragment through RemarkModel and hands the results to the
 * view on the main thread.
 */
package cn.galdetix.amain.yicommunity.main.services.presenter;

import android.support.annotation.NonNull;

import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.amain.yicommunity.main.services.contract.RemarkContract;
import cn.galdetix.amain.yicommunity.main.services.model.RemarkModel;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 只有 code 200 算成功，其他把服务器的 message 交给 View.error。
 */
public class RemarkPresenter extends BasePresenter<RemarkContract.View, RemarkContract.Model> implements RemarkContract.Presenter {
    /**
     * Every list request asks for 20 remarks; RemarkFragment only counts pages, starting at 1.
     */
    private static final int PAGE_SIZE = 20;

    public RemarkPresenter(RemarkContract.View mView) {
        super(mView);
    }

    @NonNull
    @Override
    protected RemarkContract.Model createModel() {
        return new RemarkModel();
    }

    @Override
    public void requestRemarkList(String merchantFid, int page) {
        // The subscription is added to mRxManager; stream failures such as a network error go to
        // the presenter's own error method rather than to the code check below.
        mRxManager.add(mModel.requestRemarkList(merchantFid, page, PAGE_SIZE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // A reply that arrives after the view is detached is dropped, so getView()
                    // below is not reached without a view.
                    if (!isViewAttached()) {
                        return;
                    }
                    // A full page and an empty list both count as success here; RemarkFragment
                    // tells them apart.
                    if (bean.getOther().getCode() == 200) {
                        getView().start(bean);
                    } else {
                        getView().error(bean.getOther().getMessage());
                    }
                }, this::error));
    }

    @Override
    public void requestRemarkAdd(String merchantFid, String content) {
        mRxManager.add(mModel.requestRemarkAdd(merchantFid, content)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    if (bean.getOther().getCode() == 200) {
                        getView().responseRemarkAdd(bean);
                    } else {
                        getView().error(bean.getOther().getMessage());
                    }
                }, this::error));
    }
}
