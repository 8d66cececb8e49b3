/*
 * Groups the three MVP roles for a submit action: the Model turns Params into an Observable of
 * BaseBean, the Presenter starts the request, and the View receives the reply.
 */
package cn.galdetix.amain.yicommunity.main.publish.contract;

import cn.galdetix.abase.common.BaseBean;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.amain.yicommunity.common.Params;

import rx.Observable;

public interface PublishContract {

    interface Model extends BaseContract.Model {
        Observable<BaseBean> requestSubmit(Params params);
    }

    interface Presenter extends BaseContract.Presenter {
        void requestSubmit(Params params);
    }

    interface View extends BaseContract.View {
        void responseSuccess(BaseBean baseBean);
    }
}
