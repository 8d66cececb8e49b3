/*
 * Declares the MVP contract for the order list screen, which loads orders and can update a single
 * order. The list result reaches the View as the whole HouseKeepingOrderListBean, while the update
 * result is a generic ResponseBean. The update method mirrors the one in the order details
 * contract and takes the same RequestHouseKeepingUpdateOrderBean, so both screens drive one shared
 * service call.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.contract;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.HouseKeepingOrderListBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingOrderListBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingUpdateOrderBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.ResponseBean;

import rx.Observable;

public interface HouseKeepingOrderListContract {

    interface Model extends BaseContract.Model {
        Observable<HouseKeepingOrderListBean> requestHouseKeepingOrderList(RequestHouseKeepingOrderListBean requestBean);
        Observable<ResponseBean> requestHouseKeepingUpdateOrder(RequestHouseKeepingUpdateOrderBean requestBean);
    }

    interface View extends BaseContract.View {
        void responseHouseKeepingOrderList(HouseKeepingOrderListBean responseBean);
        void responseHouseKeepingUpdateOrder(ResponseBean responseBean);
    }

    interface Presenter extends BaseContract.Presenter {
        void requestHouseKeepingOrderList(RequestHouseKeepingOrderListBean requestBean);
        void requestHouseKeepingUpdateOrder(RequestHouseKeepingUpdateOrderBean requestBean);
    }
}
