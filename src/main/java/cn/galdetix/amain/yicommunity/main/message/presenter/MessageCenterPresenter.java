/*
 * Runs the message center requests for the view. Each method subscribes to the model's Observable,
 * delivers results on the Android main thread and registers the subscription with mRxManager.
 * Lists go to the view's start on success and to its error otherwise. A successful read goes to
 * responseReadSuccess, a single delete to start, and a cleared category to
 * responseDeleteMessageAll.
 */
package cn.galdetix.amain.yicommunity.main.message.presenter;

import android.support.annotation.NonNull;

import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.amain.yicommunity.main.message.bean.RequestFromMsgTypeBean;
import cn.galdetix.amain.yicommunity.main.message.bean.RequestFromNewsIdBean;
import cn.galdetix.amain.yicommunity.main.message.bean.RequestMessageListBean;
import cn.galdetix.amain.yicommunity.main.message.contract.MessageCenterContract;
import cn.galdetix.amain.yicommunity.main.message.model.MessageCenterModel;
import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestListBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestListFromActionBean;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 消息中心各列表的 Presenter。列表只认 code 200；删除（一条或一类）认 200 和 204，
 * 成功先提示再告诉 View，失败只提示，不打断列表。
 */
public class MessageCenterPresenter extends BasePresenter<MessageCenterContract.View, MessageCenterContract.Model> implements MessageCenterContract.Presenter {

    public MessageCenterPresenter(MessageCenterContract.View mView) {
        super(mView);
    }

    @NonNull
    @Override
    protected MessageCenterContract.Model createModel() {
        return new MessageCenterModel();
    }

    @Override
    public void requestMessageList(RequestMessageListBean request) {
        // Ordinary, entrust and housekeeping lists share list(), because their beans all extend
        // BaseBean and report a code and a message.
        list(mModel.requestMessageList(request));
    }

    @Override
    public void requestMessageListMall(RequestListBean request) {
        // Mall pages use the BaseResponse's own isSuccessful check rather than code 200. The whole
        // BaseResponse goes to start, so the view can recognise it by type.
        mRxManager.add(mModel.requestMessageListMall(request).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            if (response.isSuccessful()) {
                getView().start(response);
            } else {
                getView().error(response.getMessage());
            }
        }, this::error));
    }

    @Override
    public void requestMessageListEntrust(RequestListFromActionBean request) {
        list(mModel.requestMessageListEntrust(request));
    }

    @Override
    public void requestMessageListHouseKeeping(RequestListFromActionBean request) {
        list(mModel.requestMessageListHouseKeeping(request));
    }

    /**
     * Accepts any BaseBean subtype, so one subscriber handles all three list types. The view
     * receives the bean itself and tells the types apart with instanceof. Stream errors go to the
     * inherited error handler.
     */
    private void list(Observable<? extends BaseBean> request) {
        mRxManager.add(request.observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            if (response.getCode() == 200) {
                getView().start(response);
            } else {
                getView().error(response.getMsg());
            }
        }, this::error));
    }

    @Override
    public void requestReadMessage(RequestFromNewsIdBean request) {
        mRxManager.add(mModel.requestReadMessage(request).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            // The read reply keeps its status under getOther(), and only 200 counts as success.
            // Any other code goes to the view's error, the same callback used for failed list
            // pages.
            if (response.getOther().getCode() == 200) {
                getView().responseReadSuccess(response);
            } else {
                getView().error(response.getOther().getMessage());
            }
        }, this::error));
    }

    @Override
    public void requestDeleteMessage(RequestFromNewsIdBean request) {
        mRxManager.add(mModel.requestDeleteMessage(request).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            // Success goes to start with the realty BaseBean, which MessageCenterFragment treats
            // as removing the clicked row. A failure only shows a warning tip and leaves the list
            // and the page state untouched.
            if (response.getCode() == 200 || response.getCode() == 204) {
                showSuccessTips(response.getMsg());
                getView().start(response);
            } else {
                showWarningTips(response.getMsg());
            }
        }, this::error));
    }

    @Override
    public void requestDeleteMessageAll(RequestFromMsgTypeBean request) {
        mRxManager.add(mModel.requestDeleteMessageAll(request).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            // Accepts the same codes as single delete. On success MessageCenterFragment reloads
            // from page 0 rather than removing rows itself.
            if (response.getCode() == 200 || response.getCode() == 204) {
                showSuccessTips(response.getMsg());
                getView().responseDeleteMessageAll(response);
            } else {
                showWarningTips(response.getMsg());
            }
        }, this::error));
    }
}
