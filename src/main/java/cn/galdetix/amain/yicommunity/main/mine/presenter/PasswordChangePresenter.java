/*
 * Runs the password change. requestUpdatePassword subscribes to the model's Observable, moves
 * delivery to the main thread and passes the server message to the View through start or error.
 * The subscription is held by mRxManager, and createModel supplies the PasswordChangeModel used as
 * mModel.
 */
package cn.galdetix.amain.yicommunity.main.mine.presenter;

import android.support.annotation.NonNull;

import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.main.mine.contract.PasswordChangeContract;
import cn.galdetix.amain.yicommunity.main.mine.model.PasswordChangeModel;

import rx.android.schedulers.AndroidSchedulers;

/**
 * @Description PasswordChange的Presenter
 */
public class PasswordChangePresenter extends BasePresenter<PasswordChangeContract.View, PasswordChangeContract.Model> implements PasswordChangeContract.Presenter {
    private final String TAG = PasswordChangePresenter.class.getSimpleName();

    public PasswordChangePresenter(PasswordChangeContract.View mView) {
        super(mView);
    }

    @NonNull
    @Override
    protected PasswordChangeContract.Model createModel() {
        return new PasswordChangeModel();
    }

    /**
     * 修改密码
     */
    @Override
    public void requestUpdatePassword(Params params) {
        mRxManager.add(mModel.requestUpdatePassword(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseBean -> {
                    // Success depends on the code inside getOther, not on the request completing:
                    // code 200 calls start with the message, while any other code, such as 400,
                    // calls error with it. A failed request goes to this::error instead.
                    if (baseBean.getOther().getCode() == 200) {
                        getView().start(baseBean.getOther().getMessage());
                    }else {
                        getView().error(baseBean.getOther().getMessage());
                    }
                },this::error));
    }
}
