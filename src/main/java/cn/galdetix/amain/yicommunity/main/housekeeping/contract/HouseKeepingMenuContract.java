/*
 * Declares the MVP contract for loading housekeeping menu data. A request bean goes from the
 * Presenter to the Model, which returns an Observable of HouseKeepingMenuBean. The View receives
 * that bean unchanged through its response method.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.contract;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.HouseKeepingMenuBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingMenuBean;

import rx.Observable;

public interface HouseKeepingMenuContract {
    interface Model extends BaseContract.Model {
        Observable<HouseKeepingMenuBean> requestHouseKeepingMenu(RequestHouseKeepingMenuBean requestBean);
    }

    interface View extends BaseContract.View {
        void responseHouseKeepingMenu(HouseKeepingMenuBean responseBean);
    }

    interface Presenter extends BaseContract.Presenter {
        void requestHouseKeepingMenu(RequestHouseKeepingMenuBean requestBean);
    }
}
