/*
 * Declares the MVP contract for the ordering screen, which makes two independent requests. One
 * fetches a HouseKeepingConditionBean using a RequestFromActionBean, a request type taken from the
 * realty package. The other submits a RequestHouseKeepingOrderBean and yields a
 * HouseKeepingOrderBean. Each Presenter method pairs with a same-named Model method that returns
 * an Observable, and with a View callback that uses the response prefix.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.contract;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.HouseKeepingConditionBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.HouseKeepingOrderBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingOrderBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestFromActionBean;

import rx.Observable;

public interface HouseKeepingOrderContract {
    interface Model extends BaseContract.Model {
        Observable<HouseKeepingConditionBean> requestHouseKeepingCondition(RequestFromActionBean requestFromBean);

        Observable<HouseKeepingOrderBean> requestHouseKeepingOrder(RequestHouseKeepingOrderBean requestHouseKeepingOrderBean);
    }

    interface View extends BaseContract.View {
        void responseHouseKeepingCondition(HouseKeepingConditionBean responseBean);

        void responseHouseKeepingOrder(HouseKeepingOrderBean responseBean);
    }

    interface Presenter extends BaseContract.Presenter {
        void requestHouseKeepingCondition(RequestFromActionBean requestFromBean);

        void requestHouseKeepingOrder(RequestHouseKeepingOrderBean requestHouseKeepingOrderBean);

    }
}
