/*
 * Builds the network calls of the login flow from ApiService: requestLogin sends params.sc, user
 * and pwd, and requestSip sends a token. Both are set to run on the io scheduler, so a caller only
 * chooses where the results arrive.
 */
package cn.galdetix.amain.yicommunity.login.model;

import cn.galdetix.abase.common.UserBean;
import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.amain.yicommunity.common.ApiService;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.entity.bean.SipBean;
import cn.galdetix.amain.yicommunity.login.contract.LoginContract;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * @Description Login的Model
 */
public class LoginModel extends BaseModel implements LoginContract.Model {

    @Override
    public Observable<UserBean> requestLogin(Params params) {
        return HttpHelper.getService(ApiService.class)
                .requestLogin(ApiService.requestLogin, params.sc, params.user, params.pwd)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<SipBean> requestSip(Params params) {
        // The token comes from the static Params.token, not from the params argument.
        return HttpHelper.getService(ApiService.class)
                .requestSip(ApiService.requestSip, Params.token)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 推送SDK不在本工程中，没有可注册的推送通道。
     */
    @Override
    public void registerPush() {
    }
}
