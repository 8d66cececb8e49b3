/*
 * Declares the MVP contract for loading the housekeeping item list. The Presenter's request call
 * reaches the Model, which returns an Observable of HouseKeepingListBean, and that bean is
 * delivered whole to the View's response method.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.contract;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.HouseKeepingListBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingListBean;

import rx.Observable;

public interface HouseKeepingListContract {
    interface Model extends BaseContract.Model {
        Observable<HouseKeepingListBean> requestHouseKeepingList(RequestHouseKeepingListBean requestBean);
    }

    interface View extends BaseContract.View {
        void responseHouseKeepingList(HouseKeepingListBean responseBean);
    }

    interface Presenter extends BaseContract.Presenter {
        void requestHouseKeepingList(RequestHouseKeepingListBean requestBean);
    }
}
