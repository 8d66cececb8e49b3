/*
 * Declares the View, Presenter and Model roles for quick entrust requests to buy or to rent. These
 * cover loading the form's condition options, submitting or updating an entrust, loading one
 * entrust's details and loading city areas. Buy and rent each have their own request bean,
 * RequestEntrustBuyBean or RequestEntrustRentBean, and the create and update calls for a kind
 * share that bean. Each Model method returns an rx Observable of the bean that the matching View
 * callback takes.
 */
package cn.galdetix.amain.yicommunity.main.realty.contract;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.amain.yicommunity.main.realty.bean.CityAreasBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.EntrustBuyConditionBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.EntrustDetailsBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.EntrustRentConditionBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestCityAreasBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestEntrustBuyBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestEntrustDetailsBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestEntrustRentBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestFromActionBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.ResponseBean;

import rx.Observable;

public interface QuickEntrustContract {

    interface View extends BaseContract.View {
        void responseEntrustBuyCondition(EntrustBuyConditionBean bean);

        void responseEntrustRentCondition(EntrustRentConditionBean bean);

        /**
         * The View declares no separate update callback, and these two are its only ResponseBean
         * callbacks, although the Model's create and update calls both emit ResponseBean.
         */
        void responseEntrustBuy(ResponseBean bean);

        void responseEntrustRent(ResponseBean bean);

        void responseEntrustDetails(EntrustDetailsBean bean);

        void responseCityAreas(CityAreasBean cityAreasBean);
    }

    interface Presenter extends BaseContract.Presenter {
        /**
         * Both condition requests take the same RequestFromActionBean, so buy or rent is decided
         * by which method is called.
         */
        void requestEntrustBuyCondition(RequestFromActionBean requestFromActionBean);

        void requestEntrustRentCondition(RequestFromActionBean requestFromActionBean);

        void requestEntrustBuy(RequestEntrustBuyBean requestEntrustBuyBean);

        void requestEntrustRent(RequestEntrustRentBean requestEntrustRentBean);

        /**
         * Takes the same RequestEntrustBuyBean type as requestEntrustBuy, so one filled form bean
         * can serve both creating and updating a buy entrust.
         */
        void requestEntrustBuyUpdate(RequestEntrustBuyBean requestUpdateEntrustBuyBean);

        void requestEntrustRentUpdate(RequestEntrustRentBean requestEntrustRentBean);

        void requestEntrustDetails(RequestEntrustDetailsBean requestEntrustDetailsBean);

        void requestCityAreas(RequestCityAreasBean requestCityAreasBean);
    }

    interface Model extends BaseContract.Model {
        Observable<EntrustBuyConditionBean> requestEntrustBuyCondition(RequestFromActionBean requestFromActionBean);

        Observable<EntrustRentConditionBean> requestEntrustRentCondition(RequestFromActionBean requestFromActionBean);

        Observable<ResponseBean> requestEntrustBuyUpdate(RequestEntrustBuyBean requestEntrustBuyBean);

        Observable<ResponseBean> requestEntrustRentUpdate(RequestEntrustRentBean requestEntrustRentBean);

        Observable<ResponseBean> requestEntrustBuy(RequestEntrustBuyBean requestEntrustBuyBean);

        Observable<ResponseBean> requestEntrustRent(RequestEntrustRentBean requestEntrustRentBean);

        Observable<EntrustDetailsBean> requestEntrustDetails(RequestEntrustDetailsBean requestEntrustDetailsBean);

        Observable<CityAreasBean> requestCityAreas(RequestCityAreasBean requestCityAreasBean);
    }
}
