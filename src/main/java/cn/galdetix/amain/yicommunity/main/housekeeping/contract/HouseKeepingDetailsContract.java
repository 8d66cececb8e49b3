/*
 * Declares the MVP contract for fetching one housekeeping item's details. The Model emits the full
 * HouseKeepingDetailsBean, but the View accepts only its nested DataBean. The Presenter between
 * them therefore has to unwrap the response before passing it on.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.contract;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.HouseKeepingDetailsBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingDetailsBean;

import rx.Observable;

public interface HouseKeepingDetailsContract {
    interface Model extends BaseContract.Model {
        Observable<HouseKeepingDetailsBean> requestHouseKeepingDetails(RequestHouseKeepingDetailsBean requestBean);
    }

    interface View extends BaseContract.View {
        void responseHouseKeepingDetails(HouseKeepingDetailsBean.DataBean responseBean);
    }

    interface Presenter extends BaseContract.Presenter {
        void requestHouseKeepingDetails(RequestHouseKeepingDetailsBean requestBean);
    }
}
