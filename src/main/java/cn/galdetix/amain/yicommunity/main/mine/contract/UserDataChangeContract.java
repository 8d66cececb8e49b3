/*
 * Declares the MVP roles for changing the account name and phone number. Each Model method returns
 * an Observable of BaseBean for one request, and the Presenter has a matching trigger for each.
 */
package cn.galdetix.amain.yicommunity.main.mine.contract;

import cn.galdetix.abase.common.BaseBean;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.amain.yicommunity.common.Params;

import rx.Observable;

/**
 * @Description UserDataChange Contract
 */
public interface UserDataChangeContract {
    interface View extends BaseContract.View {
        /**
         * Receives the server response to a verification code request.
         */
        void getVerfyCodeSuccess(BaseBean response);
    }

    interface Model extends BaseContract.Model {

        Observable<BaseBean> requestUpdateUserAccount(Params params);

        Observable<BaseBean> requestUpdateUserPhone(Params params);

        Observable<BaseBean> requestVerifyCode(Params params);
    }

    interface Presenter extends BaseContract.Presenter {
        void requestUpdateUserAccount(Params params);

        void requestUpdateUserPhone(Params params);

        void requestVerifyCode(Params params);
    }
}
