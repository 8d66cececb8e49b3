/*
 * Declares the View, Presenter and Model roles for listing houses for sale and deleting one, with
 * each Model call returning an rx Observable.
 */
package cn.galdetix.amain.yicommunity.main.realty.contract;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestFromFidBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestListFromActionBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.ResponseBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.UsedHouseListBean;

import rx.Observable;

public interface SaleHouseListContract {
    interface View extends BaseContract.View {
        /**
         * Uses UsedHouseListBean, the same bean HouseListContract uses for used house listings, so
         * both lists share one response shape.
         */
        void responseSaleHouseList(UsedHouseListBean bean);

        void responseSaleHouseDelete(ResponseBean bean);
    }

    interface Presenter extends BaseContract.Presenter {
        void requestSaleHouseList(RequestListFromActionBean requestListFromActionBean);

        /**
         * Deletes by a RequestFromFidBean, the same request type the quick entrust list uses for
         * its deletes.
         */
        void requestSaleHouseDelete(RequestFromFidBean requestFromFidBean);
    }

    interface Model extends BaseContract.Model {
        Observable<UsedHouseListBean> requestSaleHouseList(RequestListFromActionBean requestListFromActionBean);

        Observable<ResponseBean> requestSaleHouseDelete(RequestFromFidBean requestFromFidBean);
    }
}
