/*
 * Groups Model, View and Presenter interfaces that extend BaseContract. Only Model adds members:
 * two requests that take Params and return rx Observables of UserBean and SipBean, and a void
 * registerPush with no result.
 */
package cn.galdetix.amain.yicommunity.login.contract;

import cn.galdetix.abase.common.UserBean;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.entity.bean.SipBean;

import rx.Observable;

public interface LoginContract {
    interface Model extends BaseContract.Model {
        Observable<UserBean> requestLogin(Params params);
        Observable<SipBean> requestSip(Params params);
        void registerPush();
    }

    interface View extends BaseContract.View {

    }

    interface Presenter extends BaseContract.Presenter {

    }
}
