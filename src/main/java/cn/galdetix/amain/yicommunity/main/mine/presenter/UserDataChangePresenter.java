/*
 * Sends the member-number update, the phone update and the verification-code request through
 * UserDataChangeModel. All three go through one helper. It moves the result to the main thread,
 * keeps the subscription in mRxManager, and routes each reply by its status code. Stream failures
 * go to the base presenter's error handler instead.
 */
package cn.galdetix.amain.yicommunity.main.mine.presenter;

import android.support.annotation.NonNull;

import cn.galdetix.abase.common.BaseBean;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.main.mine.contract.UserDataChangeContract;
import cn.galdetix.amain.yicommunity.main.mine.model.UserDataChangeModel;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * @Description 修改个人信息（手机号、会员号）的Presenter。只有 code 200 算成功，其他把服务器的 message 交给 View.error。
 */
public class UserDataChangePresenter extends BasePresenter<UserDataChangeContract.View, UserDataChangeContract.Model> implements UserDataChangeContract.Presenter {

    public UserDataChangePresenter(UserDataChangeContract.View mView) {
        super(mView);
    }

    @NonNull
    @Override
    protected UserDataChangeContract.Model createModel() {
        return new UserDataChangeModel();
    }

    @Override
    public void requestUpdateUserAccount(Params params) {
        // The account update and the phone update both report success through View.start, so the
        // view must tell them apart itself.
        request(mModel.requestUpdateUserAccount(params), baseBean -> getView().start(baseBean));
    }

    @Override
    public void requestUpdateUserPhone(Params params) {
        request(mModel.requestUpdateUserPhone(params), baseBean -> getView().start(baseBean));
    }

    /**
     * 获取验证码
     */
    @Override
    public void requestVerifyCode(Params params) {
        // A sent code is reported through its own callback, which keeps it separate from a
        // finished update.
        request(mModel.requestVerifyCode(params), baseBean -> getView().getVerfyCodeSuccess(baseBean));
    }

    /**
     * Takes the model's request and the action to run on success.
     */
    private void request(Observable<BaseBean> request, Action1<BaseBean> success) {
        // Adding the subscription to mRxManager lets it be dropped along with the presenter.
        // observeOn puts both callbacks on the main thread, where they can touch the view.
        mRxManager.add(request.observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseBean -> {
                    // The status code comes from the reply body, not the HTTP layer, so a reply
                    // that arrives with any other code still counts as a failure here.
                    if (baseBean.getOther().getCode() == 200) {
                        success.call(baseBean);
                    } else {
                        getView().error(baseBean.getOther().getMessage());
                    }
                }, this::error));
    }
}
