/*
 * Declares the MVP contract for an order details screen that loads one order and can update it.
 * Loading gets a HouseKeepingOrderDetailsBean from the Model but hands only its nested DataBean to
 * the View, so the Presenter must unwrap it. Updating returns a plain ResponseBean, which is
 * passed through whole.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.contract;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.HouseKeepingOrderDetailsBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingOrderDetailsBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingUpdateOrderBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.ResponseBean;

import rx.Observable;

public interface HouseKeepingOrderDetailsContract {

    interface Model extends BaseContract.Model {
        Observable<HouseKeepingOrderDetailsBean> requestHouseKeepingOrderDetails(RequestHouseKeepingOrderDetailsBean requestBean);
        /**
         * Takes the same RequestHouseKeepingUpdateOrderBean and returns the same ResponseBean as
         * the update declared in the order list and comment contracts.
         */
        Observable<ResponseBean> requestHouseKeepingUpdateOrder(RequestHouseKeepingUpdateOrderBean requestBean);
    }

    interface View extends BaseContract.View {
        void responseHouseKeepingOrderDetails(HouseKeepingOrderDetailsBean.DataBean responseBean);
        void responseHouseKeepingUpdateOrder(ResponseBean responseBean);
    }

    interface Presenter extends BaseContract.Presenter {
        void requestHouseKeepingOrderDetails(RequestHouseKeepingOrderDetailsBean requestBean);
        void requestHouseKeepingUpdateOrder(RequestHouseKeepingUpdateOrderBean requestBean);
    }
}
