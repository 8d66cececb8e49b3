/*
 * Declares the View, Presenter and Model roles for fetching one fresh house's details from a
 * RequestHouseDetailsBean.
 */
package cn.galdetix.amain.yicommunity.main.realty.contract;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.amain.yicommunity.main.realty.bean.FreshDetailsBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestHouseDetailsBean;

import rx.Observable;

public class FreshHouseDetailsContract {
    public interface View extends BaseContract.View {
        /**
         * Takes only the nested DataBean, while the Model emits the whole FreshDetailsBean, so the
         * Presenter has to unwrap the response before calling this.
         */
        void responseFreshDetails(FreshDetailsBean.DataBean freshDetailsBeanData);
    }

    public interface Presenter extends BaseContract.Presenter {
        void requestFreshDetails(RequestHouseDetailsBean requestHouseDetailsBean);
    }

    public interface Model extends BaseContract.Model {
        Observable<FreshDetailsBean> requestFreshDetails(RequestHouseDetailsBean requestHouseDetailsBean);
    }
}
