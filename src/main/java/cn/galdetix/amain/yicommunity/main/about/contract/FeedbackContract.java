/*
 * Groups Model, View and Presenter interfaces that extend BaseContract. Only Model adds a member:
 * a request that takes Params and returns an rx Observable of BaseBean.
 */
package cn.galdetix.amain.yicommunity.main.about.contract;

import cn.galdetix.abase.common.BaseBean;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.amain.yicommunity.common.Params;

import rx.Observable;

public interface FeedbackContract {
    interface Model extends BaseContract.Model {
        Observable<BaseBean> requestSubmitFeedback(Params params);
    }

    interface View extends BaseContract.View {

    }

    interface Presenter extends BaseContract.Presenter {

    }
}
