/*
 * Declares the View, Presenter and Model roles for listing quick entrusts and deleting one. Each
 * Model call returns an rx Observable whose bean the matching View callback receives.
 */
package cn.galdetix.amain.yicommunity.main.realty.contract;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.amain.yicommunity.main.realty.bean.EntrustListBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestFromFidBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestListFromActionBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.ResponseBean;

import rx.Observable;

public interface QuickEntrustListContract {
    interface View extends BaseContract.View {
        void responseEntrustList(EntrustListBean entrustListBean);

        void responseEntrustRentDelete(ResponseBean responseBean);

        void responseEntrustBuyDelete(ResponseBean responseBean);
    }

    interface Presenter extends BaseContract.Presenter {
        void requestEntrustList(RequestListFromActionBean requestListFromActionBean);

        /**
         * Rent and buy deletes take the same RequestFromFidBean but go to separate Model methods
         * and separate View callbacks, so the caller has to pick the pair that matches the
         * entrust's kind.
         */
        void requestEntrustRentDelete(RequestFromFidBean requestFromFidBean);

        void requestEntrustBuyDelete(RequestFromFidBean requestFromFidBean);
    }

    interface Model extends BaseContract.Model {
        Observable<EntrustListBean> requestEntrustList(RequestListFromActionBean requestListFromActionBean);

        Observable<ResponseBean> requestEntrustBuyDelete(RequestFromFidBean requestFromFidBean);

        Observable<ResponseBean> requestEntrustRentDelete(RequestFromFidBean requestFromFidBean);
    }
}
