/*
 * Declares the MVP roles for editing the user profile. The Model returns one Observable per
 * request: a portrait change yields UserDataBean, while data and password updates yield BaseBean.
 * The Presenter starts each request.
 */
package cn.galdetix.amain.yicommunity.main.mine.contract;

import cn.galdetix.abase.common.BaseBean;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.entity.bean.UserDataBean;

import rx.Observable;

/**
 * @Description UserData的Contract
 */
public interface UserDataContract {
    /**
     * Adds no callbacks beyond those inherited from BaseContract.View.
     */
    interface View extends BaseContract.View {
    }

    interface Model extends BaseContract.Model {

        Observable<UserDataBean> requestChangePortrait(Params params);

        Observable<BaseBean> requestUpdateUserData(Params params);

        Observable<BaseBean> requestUpdatePassword(Params params);

    }

    interface Presenter extends BaseContract.Presenter {

        void requestChangePortrait(Params params);

        void requestUpdateUserData(Params params);

        void requestUpdatePassword(Params params);
    }
}
