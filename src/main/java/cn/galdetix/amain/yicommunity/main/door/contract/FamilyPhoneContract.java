package cn.galdetix.amain.yicommunity.main.door.contract;

import cn.galdetix.abase.common.BaseBean;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.amain.yicommunity.common.Params;

import rx.Observable;

/**
 * Groups the view, model and presenter contracts for setting a family phone through one Params
 * request.
 */
public interface FamilyPhoneContract {
    interface View extends BaseContract.View {
        void responseSetFamilyPhone(BaseBean response);
    }

    interface Model extends BaseContract.Model {
        Observable<BaseBean> requestSetFamilyPhone(Params params);
    }

    interface Presenter extends BaseContract.Presenter {
        void requestSetFamilyPhone(Params params);
    }
}
