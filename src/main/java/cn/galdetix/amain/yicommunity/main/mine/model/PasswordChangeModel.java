/*
 * Builds the password-change request through the ApiService obtained from HttpHelper and returns
 * its Observable without subscribing.
 */
package cn.galdetix.amain.yicommunity.main.mine.model;

import cn.galdetix.abase.common.BaseBean;
import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.amain.yicommunity.common.ApiService;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.main.mine.contract.PasswordChangeContract;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * @Description PasswordChange的Model
 */
public class PasswordChangeModel extends BaseModel implements PasswordChangeContract.Model {
    private final String TAG = PasswordChangeModel.class.getSimpleName();
    /**
     * 修改密码
     */
    @Override
    public Observable<BaseBean> requestUpdatePassword(Params params) {
        // The token is read from the static Params.token, so it must be set before this call,
        // while pwd0, pwd1 and pwd2 come from the argument. subscribeOn(io) runs the request off
        // the main thread once a caller subscribes.
        return HttpHelper.getService(ApiService.class)
                .requestUpdatePassword(ApiService.requestUpdatePassword, Params.token, params.pwd0, params.pwd1, params.pwd2)
                .subscribeOn(Schedulers.io());
    }
}
