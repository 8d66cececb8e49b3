/*
 * Declares the View, Presenter and Model roles for fetching one used house's details from a
 * RequestHouseDetailsBean.
 */
package cn.galdetix.amain.yicommunity.main.realty.contract;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestHouseDetailsBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.UsedDetailsBean;

import rx.Observable;

public class UsedHouseDetailsContract {
    public interface View extends BaseContract.View {
        /**
         * Takes only the nested DataBean, while the Model emits the whole UsedDetailsBean, so the
         * Presenter has to unwrap the response before calling this.
         */
        void responseUsedDetails(UsedDetailsBean.DataBean usedDetailsBeanData);
    }

    public interface Presenter extends BaseContract.Presenter {
        void requestUsedDetails(RequestHouseDetailsBean requestHouseDetailsBean);
    }

    public interface Model extends BaseContract.Model {
        Observable<UsedDetailsBean> requestUsedDetails(RequestHouseDetailsBean requestHouseDetailsBean);
    }
}
