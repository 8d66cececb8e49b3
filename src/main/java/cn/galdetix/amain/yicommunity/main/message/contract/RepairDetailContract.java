/*
 * Contract for a repair order's detail: presenter and model each take Params under the same method
 * name, the model emits a RepairDetailBean, and the view has responseRepairDetail to receive that
 * bean.
 */
package cn.galdetix.amain.yicommunity.main.message.contract;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.entity.bean.RepairDetailBean;

import rx.Observable;

/**
 * <pre>
 *     desc  : 我的报修申请：维修单详情。
 * </pre>
 */
public interface RepairDetailContract {
    interface Model extends BaseContract.Model {
        Observable<RepairDetailBean> requestRepairDetail(Params params);
    }

    interface View extends BaseContract.View {
        void responseRepairDetail(RepairDetailBean repairDetailBean);
    }

    interface Presenter extends BaseContract.Presenter {
        void requestRepairDetail(Params params);
    }
}
