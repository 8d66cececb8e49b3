/*
 * Declares the MVP roles for changing a password: the Model returns an Observable of BaseBean and
 * the Presenter starts the request.
 */
package cn.galdetix.amain.yicommunity.main.mine.contract;

import cn.galdetix.abase.common.BaseBean;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.amain.yicommunity.common.Params;

import rx.Observable;

/**
 * @Description PasswordChange的Contract
 */
public interface PasswordChangeContract {

    /**
     * Adds no methods; results reach the screen through the start and error methods the presenter
     * calls.
     */
    interface View extends BaseContract.View {

    }

    interface Model extends BaseContract.Model {
        Observable<BaseBean> requestUpdatePassword(Params params);
    }

    interface Presenter extends BaseContract.Presenter {
        void requestUpdatePassword(Params params);
    }
}
