/*
 * Declares the View, Presenter and Model roles for browsing used, rent and fresh house listings
 * and their filter conditions. For each of the three kinds, a Presenter request pairs with a Model
 * method of the same name that returns an rx Observable, and with a View callback named response
 * plus the same suffix that takes the bean type that Observable emits. All three condition
 * requests share RequestConditionBean and all three list requests share RequestHouseListBean, so
 * the kind of house is selected by which method is called.
 */
package cn.galdetix.amain.yicommunity.main.realty.contract;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.amain.yicommunity.main.realty.bean.FreshConditionBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.FreshHouseListBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RentConditionBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RentHouseListBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestConditionBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestHouseListBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.UsedConditionBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.UsedHouseListBean;

import rx.Observable;

public interface HouseListContract {
    interface View extends BaseContract.View {
        void responseUsedCondition(UsedConditionBean bean);

        void responseRentCondition(RentConditionBean bean);

        void responseFreshCondition(FreshConditionBean bean);

        void responseUsedHouseList(UsedHouseListBean bean);

        void responseRentHouseList(RentHouseListBean bean);

        void responseFreshHouseList(FreshHouseListBean bean);
    }

    /**
     * Presenter methods return nothing, so their results can reach the screen only through the
     * View callbacks above.
     */
    interface Presenter extends BaseContract.Presenter {


        void requestUsedCondition(RequestConditionBean requestConditionBean);

        void requestRentCondition(RequestConditionBean requestConditionBean);

        void requestFreshCondition(RequestConditionBean requestConditionBean);

        void requestUsedHouseList(RequestHouseListBean requestHouseListBean);

        void requestRentHouseList(RequestHouseListBean requestHouseListBean);

        void requestFreshHouseList(RequestHouseListBean requestHouseListBean);

        void postImage();
    }

    /**
     * Each Model method emits a whole response bean, and unlike the detail contracts, the View
     * callbacks here take those same beans unchanged.
     */
    interface Model extends BaseContract.Model {
        Observable<UsedConditionBean> requestUsedCondition(RequestConditionBean requestConditionBean);

        Observable<RentConditionBean> requestRentCondition(RequestConditionBean requestConditionBean);

        Observable<FreshConditionBean> requestFreshCondition(RequestConditionBean requestConditionBean);

        Observable<UsedHouseListBean> requestUsedHouseList(RequestHouseListBean requestHouseListBean);

        Observable<RentHouseListBean> requestRentHouseList(RequestHouseListBean requestHouseListBean);

        Observable<FreshHouseListBean> requestFreshHouseList(RequestHouseListBean requestHouseListBean);
    }
}
