/*
 * Turns the login reply into app state. A reply is handled on the main thread and counts as
 * success only when other.code is 200. On success the user is saved before push registration, the
 * two events and the view callback, in that order. A failed stream goes to the presenter's own
 * error method, and the subscription is held in mRxManager.
 */
package cn.galdetix.amain.yicommunity.login.presenter;

import android.support.annotation.NonNull;

import cn.galdetix.abase.common.UserBean;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.event.EventLoginSuccess;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.login.contract.LoginContract;
import cn.galdetix.amain.yicommunity.login.model.LoginModel;
import cn.galdetix.mqtt.EventMqttLogin;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

/**
 * @Description Login的Presenter：start(Params) 登录（params.user 账号、params.pwd 密码），
 * 成功后保存用户、发出登录事件，再以 view.start(UserBean) 通知页面；失败走 view.error。
 */
public class LoginPresenter extends BasePresenter<LoginContract.View, LoginContract.Model> implements LoginContract.Presenter {

    public LoginPresenter(LoginContract.View mView) {
        super(mView);
    }

    @NonNull
    @Override
    protected LoginContract.Model createModel() {
        return new LoginModel();
    }

    @Override
    public void start(Object data) {
        // data must be a Params; any other object throws ClassCastException here.
        Params params = (Params) data;
        mRxManager.add(mModel.requestLogin(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userBean -> {
                    if (userBean.getOther().getCode() == 200) {
                        UserBean.DataBean userData = userBean.getData();
                        // The account saved is the typed params.user, while the token and member
                        // info come from the reply.
                        UserHelper.login(userData.getToken(), params.user, userData.getMemberInfo());
                        mModel.registerPush();
                        EventBus.getDefault().post(new EventLoginSuccess());
                        //MQTT 以会员id登录
                        EventBus.getDefault().post(new EventMqttLogin(UserHelper.getId()));
                        getView().start(userBean);
                    } else {
                        getView().error(userBean.getOther().getMessage());
                    }
                }, this::error));
    }
}
