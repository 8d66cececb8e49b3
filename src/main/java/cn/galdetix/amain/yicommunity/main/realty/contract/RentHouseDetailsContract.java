/*
 * Declares the View, Presenter and Model roles for fetching one rental house's details from a
 * RequestHouseDetailsBean.
 */
package cn.galdetix.amain.yicommunity.main.realty.contract;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.amain.yicommunity.main.realty.bean.RentDetailsBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestHouseDetailsBean;

import rx.Observable;

public class RentHouseDetailsContract {
    public interface View extends BaseContract.View {
        /**
         * Takes only the nested DataBean, while the Model emits the whole RentDetailsBean, so the
         * Presenter has to unwrap the response before calling this.
         */
        void responseRentDetails(RentDetailsBean.DataBean rentDetailsBeanData);
    }

    public interface Presenter extends BaseContract.Presenter {
        void requestRentDetails(RequestHouseDetailsBean requestHouseDetailsBean);
    }

    public interface Model extends BaseContract.Model {
        Observable<RentDetailsBean> requestRentDetails(RequestHouseDetailsBean requestHouseDetailsBean);
    }
}
