/*
 * Connects the property-release screens to their model. Each request method subscribes to a model
 * observable, moves delivery to the Android main thread and registers the subscription with
 * mRxManager. Responses are judged by a status code: success hands the whole bean to the view's
 * start, failure goes to the view's error or a warning tip, and stream failures go to the
 * inherited error method. The add request first compresses the chosen images on the computation
 * scheduler and only then sends the request with the compressed files, so the upload starts after
 * compression finishes.
 */
package cn.galdetix.amain.yicommunity.main.propery.presenter;

import android.support.annotation.NonNull;

import cn.galdetix.abase.common.luban.Luban;
import cn.galdetix.abase.log.ALog;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.main.propery.bean.RequestPropertyBean;
import cn.galdetix.amain.yicommunity.main.propery.contract.ArticlesReleaseContract;
import cn.galdetix.amain.yicommunity.main.propery.model.ArticlesReleaseModel;

import java.io.File;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ArticlesReleasePresenter extends BasePresenter<ArticlesReleaseContract.View, ArticlesReleaseContract.Model> implements ArticlesReleaseContract.Presenter {


    public ArticlesReleasePresenter(ArticlesReleaseContract.View mView) {
        super(mView);
    }

    @NonNull
    @Override
    protected ArticlesReleaseContract.Model createModel() {
        return new ArticlesReleaseModel();
    }

    @Override
    public void start(Object request) {

    }

    @Override
    public void clear() {

    }

    @Override
    public void requestArticlesReleaseList(RequestPropertyBean request) {
        // Only code 200 counts as success here. Any other code forwards the server message to the
        // view's error, while add and delete also accept 204 and only show a warning.
        mRxManager.add(mModel.requestArticlesReleaseList(request).observeOn(AndroidSchedulers.mainThread()).subscribe(responseBean -> {
            if (responseBean.getCode() == 200) {
                getView().start(responseBean);
            } else {
                getView().error(responseBean.getMsg());
            }
        }, this::error));
    }

    @Override
    public void requestArticlesReleaseAdd(RequestPropertyBean request, List<File> mFiles) {
        // Compression runs on the computation scheduler, and the compressed file list arrives on
        // the main thread before the upload request is built from it.
        mRxManager.add(Luban.get(App.mContext).load(mFiles).putGear(3).asList().subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(files -> {
            ALog.e(Thread.currentThread().getName());
            for (int i = 0; i < files.size(); i++) {

            }
            // The nested request sends the compressed files, not mFiles. It is also registered
            // with mRxManager, so both stages are tracked.
            mRxManager.add(mModel.requestArticlesReleaseAdd(request, files).observeOn(AndroidSchedulers.mainThread()).subscribe(responseBean -> {
                // Both 200 and 204 count as success: a success tip is shown and the bean goes to
                // start. The add fragment's start pops the screen when the response is a BaseBean.
                // Other codes only show a warning and leave the form open.
                if (responseBean.getCode() == 200 || responseBean.getCode() == 204) {
                    showSuccessTips(responseBean.getMsg());
                    getView().start(responseBean);
                } else {
                    showWarningTips(responseBean.getMsg());
                }
            }, this::error));
        }, this::error));
    }

    @Override
    public void requestArticlesReleaseDetail(RequestPropertyBean request) {
        mRxManager.add(mModel.requestArticlesReleaseDetail(request).observeOn(AndroidSchedulers.mainThread()).subscribe(articlesReleaseDetailBean -> {
            if (articlesReleaseDetailBean.getCode() == 200) {
                getView().start(articlesReleaseDetailBean);
            } else {
                getView().error(articlesReleaseDetailBean.getMsg());
            }
        }, this::error));
    }

    @Override
    public void requestArticlesReleaseDelete(RequestPropertyBean request) {
        mRxManager.add(mModel.requestArticlesReleaseDelete(request).observeOn(AndroidSchedulers.mainThread()).subscribe(responseBean -> {
            // Same success rule as add: 200 or 204 shows a success tip and calls start, anything
            // else shows a warning.
            if (responseBean.getCode() == 200 || responseBean.getCode() == 204) {
                showSuccessTips(responseBean.getMsg());
                getView().start(responseBean);
            } else {
                showWarningTips(responseBean.getMsg());
            }
        }, this::error));
    }

    @Override
    public void requestMyhouse(Params params) {
        mRxManager.add(mModel.requestHouses(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBean -> {
                    // Only this handler checks isViewAttached, so a house list that arrives after
                    // the view is gone is dropped instead of reaching getView().
                    if (isViewAttached()) {
                        // Here the status lives in getOther() rather than on the bean itself, and
                        // the failure text comes from getMessage() instead of getMsg().
                        if (responseBean.getOther().getCode() == 200) {
                            getView().start(responseBean);
                        } else {
                            showWarningTips(responseBean.getOther().getMessage());
                        }
                    }
                }, this::error));
    }
}
