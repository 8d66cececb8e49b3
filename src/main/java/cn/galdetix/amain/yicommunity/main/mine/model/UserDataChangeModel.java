/*
 * Builds the network Observables for a phone change, an account rename and a verification-code
 * request, each through the ApiService from HttpHelper. None of them subscribes, so a request runs
 * only when a caller subscribes, and then on the io scheduler.
 */
package cn.galdetix.amain.yicommunity.main.mine.model;

import cn.galdetix.abase.common.BaseBean;
import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.amain.yicommunity.common.ApiService;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.main.mine.contract.UserDataChangeContract;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * @Description 修改个人信息操作的Model
 */
public class UserDataChangeModel extends BaseModel implements UserDataChangeContract.Model {

    @Override
    public void start(Object request) {

    }

    @Override
    public Observable<BaseBean> requestUpdateUserPhone(Params params) {
        // Sends the new phone number with the verification code and password. The token comes from
        // the static Params.token rather than from the params argument, so it must be set
        // beforehand.
        return HttpHelper.getService(ApiService.class)
                .requestUpdateUserPhone(ApiService.requestUpdateUserPhone, Params.token,
                        params.phoneNo, params.verifyCode, params.pwd)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<BaseBean> requestUpdateUserAccount(Params params) {
        // Only the account field of params is sent, together with the static token.
        return HttpHelper.getService(ApiService.class)
                .requestUpdateUserAccount(ApiService.requestUpdateUserAccount, Params.token, params.account)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取验证码
     */
    @Override
    public Observable<BaseBean> requestVerifyCode(Params params) {
        // Sends sc, phoneNo, verifyType and pwd from params, and the token from the static
        // Params.token.
        return HttpHelper.getService(ApiService.class)
                .requestVerifyCode(ApiService.requestVerifyCode, Params.token, params.sc, params.phoneNo, params.verifyType, params.pwd)
                .subscribeOn(Schedulers.io());
    }
}
