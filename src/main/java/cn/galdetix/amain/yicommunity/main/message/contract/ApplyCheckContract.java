/*
 * Ties the apply-check MVP parts together: presenter and model share the name requestApplyCheck
 * and take the same Params, and the model's Observable yields a BaseBean of the type the view's
 * responseApplySuccess receives.
 */
package cn.galdetix.amain.yicommunity.main.message.contract;

import cn.galdetix.abase.common.BaseBean;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.amain.yicommunity.common.Params;

import rx.Observable;

/**
 * <pre>
 *     desc  : 申请审核合约类。
 * </pre>
 */
public interface ApplyCheckContract {
    interface Model extends BaseContract.Model {
        Observable<BaseBean> requestApplyCheck(Params params);
    }

    interface View extends BaseContract.View {
        void responseApplySuccess(BaseBean baseBean);
    }

    interface Presenter extends BaseContract.Presenter {
        void requestApplyCheck(Params params);
    }
}
