/*
 * Loads the list of message types and clears all messages of one type, delivering results to the
 * view on the main thread. Each request's subscription is added to mRxManager, and stream failures
 * go to this::error. start and clear do nothing, so these two request methods are the only way
 * this presenter reaches the model.
 */
package cn.galdetix.amain.yicommunity.main.message.presenter;

import android.support.annotation.NonNull;

import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.amain.yicommunity.main.message.bean.RequestFromMsgTypeBean;
import cn.galdetix.amain.yicommunity.main.message.contract.MessageTypeListContract;
import cn.galdetix.amain.yicommunity.main.message.model.MessageTypeListModel;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestBean;

import rx.android.schedulers.AndroidSchedulers;

public class MessageTypeListPresenter extends BasePresenter<MessageTypeListContract.View, MessageTypeListContract.Model> implements MessageTypeListContract.Presenter {

    public MessageTypeListPresenter(MessageTypeListContract.View mView) {
        super(mView);
    }

    @NonNull
    @Override
    protected MessageTypeListContract.Model createModel() {
        return new MessageTypeListModel();
    }

    @Override
    public void start(Object request) {

    }

    @Override
    public void clear() {

    }

    @Override
    public void requestMessageTypeList(RequestBean request) {
        // Only code 200 counts as success. Any other code passes the server's message to the
        // view's error instead of delivering the list.
        mRxManager.add(mModel.requestMessageTypeList(request).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            if (response.getCode() == 200) {
                getView().responseMessageTypeList(response);
            } else {
                getView().error(response.getMsg());
            }
        }, this::error));
    }

    @Override
    public void requestDeleteMessageAll(RequestFromMsgTypeBean request) {
        mRxManager.add(mModel.requestDeleteMessageAll(request).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            // Both 200 and 204 count as a successful clear: a success tip is shown and the view is
            // told. Any other code only shows a warning tip, and the view is not called.
            if (response.getCode() == 200 || response.getCode() == 204) {
                showSuccessTips(response.getMsg());
                getView().responseDeleteMessageAll(response);
            } else {
                showWarningTips(response.getMsg());
            }
        }, this::error));
    }

}
