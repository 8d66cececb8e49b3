/*
 * Declares the View, Presenter and Model roles for a house sale form. The form loads its condition
 * options, saves or updates a listing with its images, and loads an existing listing's details. It
 * also looks up address data, city areas, communities and a verify code. Each Presenter request
 * returns nothing and has a Model method of the same name that returns an rx Observable. Results
 * reach the screen only through the View callbacks.
 */
package cn.galdetix.amain.yicommunity.main.realty.contract;

import cn.galdetix.abase.common.BaseBean;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.entity.bean.CommunitySelectBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.AddressSubBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.CityAreasBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestAddressSubBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestCityAreasBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestFromActionBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestHouseDetailsBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestSaleHouseSaveBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.ResponseBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.SaleHouseConditionBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.UsedDetailsBean;

import java.io.File;
import java.util.List;

import rx.Observable;

public interface SaleHouseContract {
    interface View extends BaseContract.View {
        void responseSaleHouseCondition(SaleHouseConditionBean bean);

        /**
         * Takes the whole UsedDetailsBean, unlike UsedHouseDetailsContract, whose View gets only
         * its DataBean, so an existing listing loads with the same bean as a used house's details.
         */
        void responseSaleHouseDetails(UsedDetailsBean bean);

        /**
         * This is the single save callback; the Model's save and update both emit ResponseBean,
         * and no separate update callback is declared.
         */
        void responseSaleHouseSave(ResponseBean bean);

        void responseAddressSub(AddressSubBean addressSubBean);

        void responseCityAreas(CityAreasBean cityAreasBean);

        /**
         * Takes the nested communities list while the Model emits the whole CommunitySelectBean,
         * so the Presenter has to reach it through DataBean first.
         */
        void responseCommunitys(List<CommunitySelectBean.DataBean.CommunitiesBean> communities);

        void getVerfyCodeSuccess(BaseBean baseBean);
    }

    interface Presenter extends BaseContract.Presenter {
        void requestSaleHouseCondition(RequestFromActionBean requestFromActionBean);

        /**
         * Save and update take the same request bean and carry the image files as a separate
         * List<File>.
         */
        void requestSaleHouseSave(RequestSaleHouseSaveBean requestSaleHouseSaveBean, List<File> imageList);

        void requestSaleHouseUpdate(RequestSaleHouseSaveBean requestSaleHouseSaveBean, List<File> imageList);

        void requestSaleHouseDetails(RequestHouseDetailsBean requestHouseDetailsBean);

        void requestAddressSub(RequestAddressSubBean requestAddressSubBean);

        void requestCityAreas(RequestCityAreasBean requestCityAreasBean);

        void requestCommunitys(Params params);

        void requestVerifyCode(Params params);
    }

    interface Model extends BaseContract.Model {
        Observable<SaleHouseConditionBean> requestSaleHouseCondition(RequestFromActionBean requestFromActionBean);

        Observable<ResponseBean> requestSaleHouseSave(RequestSaleHouseSaveBean requestSaleHouseSaveBean, List<File> imageList);

        Observable<ResponseBean> requestSaleHouseUpdate(RequestSaleHouseSaveBean requestSaleHouseSaveBean, List<File> imageList);

        Observable<UsedDetailsBean> requestSaleHouseDetails(RequestHouseDetailsBean requestHouseDetailsBean);

        Observable<AddressSubBean> requestAddressSub(RequestAddressSubBean requestAddressSubBean);

        Observable<CityAreasBean> requestCityAreas(RequestCityAreasBean requestCityAreasBean);

        Observable<CommunitySelectBean> requestCommunitys(Params params);

        Observable<BaseBean> requestVerifyCode(Params params);
    }
}
