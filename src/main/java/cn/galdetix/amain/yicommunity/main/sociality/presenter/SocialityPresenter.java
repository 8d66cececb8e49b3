/*
 * Turns each view call into one model request and funnels every reply through request. That method
 * filters out detached views and failed codes before calling the matching View method.
 */
package cn.galdetix.amain.yicommunity.main.sociality.presenter;

import android.support.annotation.NonNull;

import cn.galdetix.abase.common.BaseBean;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.amain.yicommunity.main.sociality.contract.SocialityContract;
import cn.galdetix.amain.yicommunity.main.sociality.model.SocialityModel;
import cn.galdetix.amain.yicommunity.main.sociality.model.SocialityService;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 只有 code 200 算成功，其他把服务器的 message 交给 View.error。
 */
public class SocialityPresenter extends BasePresenter<SocialityContract.View, SocialityContract.Model> implements SocialityContract.Presenter {
    /**
     * Page size of every list request; the view supplies only type and page.
     */
    private static final int PAGE_SIZE = 20;

    public SocialityPresenter(SocialityContract.View mView) {
        super(mView);
    }

    @NonNull
    @Override
    protected SocialityContract.Model createModel() {
        return new SocialityModel();
    }

    @Override
    public void requestSocialityList(int type, int page) {
        request(mModel.requestSocialityList(type, page, PAGE_SIZE), bean -> getView().start(bean));
    }

    @Override
    public void requestLike(int position, String fid) {
        // bean.getData() is the LikeBean the server returns for the new like.
        request(mModel.requestLike(fid), bean -> getView().responseLike(position, bean.getData()));
    }

    @Override
    public void requestUnlike(int position, String fid) {
        // Unlike and delete send only fid; position is captured by the lambda and given back
        // unchanged.
        request(mModel.requestByFid(SocialityService.requestUnlike, fid), bean -> getView().responseUnlike(position));
    }

    @Override
    public void requestDelete(int position, String fid) {
        request(mModel.requestByFid(SocialityService.requestDelete, fid), bean -> getView().responseDelete(position));
    }

    @Override
    public void requestComment(String fid, String content, String replyFid) {
        request(mModel.requestComment(fid, content, replyFid), bean -> getView().responseComment(bean));
    }

    @Override
    public void requestDeleteComment(String commentFid) {
        // Deleting a comment reports through responseComment, the same call as adding one, so the
        // view handles both alike.
        request(mModel.requestByFid(SocialityService.requestDeleteComment, commentFid), bean -> getView().responseComment(bean));
    }

    /**
     * 在主线程上交回：View 已解绑时丢弃，code 200 交给 onSuccess。
     */
    private <T extends BaseBean> void request(Observable<T> observable, Action1<T> onSuccess) {
        // T is bound to BaseBean so getOther() is available for every reply type; stream errors
        // such as a network failure go to this::error instead.
        mRxManager.add(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
            if (!isViewAttached()) {
                return;
            }
            // Only code 200 reaches onSuccess, so the lambdas above never see a failed reply.
            if (bean.getOther().getCode() == 200) {
                onSuccess.call(bean);
            } else {
                getView().error(bean.getOther().getMessage());
            }
        }, this::error));
    }
}
