/*
 * Builds the Observables behind house lists. Three methods fetch filter conditions and three fetch
 * listing pages, one of each for fresh, used and rental houses. Every method follows one pattern:
 * Gson turns the request bean into JSON, EncodedUtil.toGBK converts it, and the result becomes the
 * params query of a RealtyService GET. Nothing is sent until a caller subscribes. The network work
 * then runs on the io scheduler, and results arrive on that thread unless the caller adds its own
 * observeOn.
 */
package cn.galdetix.amain.yicommunity.main.realty.model;

import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.amain.yicommunity.main.realty.bean.FreshConditionBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.FreshHouseListBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RentConditionBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RentHouseListBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestConditionBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestHouseListBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.UsedConditionBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.UsedHouseListBean;
import cn.galdetix.amain.yicommunity.main.realty.contract.HouseListContract;
import cn.galdetix.amain.yicommunity.main.realty.utils.EncodedUtil;

import com.google.gson.Gson;

import rx.Observable;
import rx.schedulers.Schedulers;

public class HouseListModel extends BaseModel implements HouseListContract.Model {


    /**
     * Fresh conditions and fresh list pages use the same house/freshs path. The RealtyService
     * method chosen here decides only which bean Gson reads the reply into. Swapping
     * requestCondition for requestFreshHouseList changes the parsed type, not the URL.
     */
    @Override
    public Observable<FreshConditionBean> requestFreshCondition(RequestConditionBean requestCondition) {
        String paramsStr = EncodedUtil.toGBK(new Gson().toJson(requestCondition));
        return HttpHelper.getService(RealtyService.class).requestCondition(paramsStr).subscribeOn(Schedulers.io());
    }


    @Override
    public Observable<UsedConditionBean> requestUsedCondition(RequestConditionBean requestCondition) {
        String paramsStr = EncodedUtil.toGBK(new Gson().toJson(requestCondition));
        return HttpHelper.getService(RealtyService.class).requestUsedCondition(paramsStr).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<RentConditionBean> requestRentCondition(RequestConditionBean requestCondition) {
        String paramsStr = EncodedUtil.toGBK(new Gson().toJson(requestCondition));
        return HttpHelper.getService(RealtyService.class).requestRentCondition(paramsStr).subscribeOn(Schedulers.io());
    }

    /**
     * paramsStr is built when this method is called, not at subscription. A bean edited afterwards
     * is not re-sent if the Observable is resubscribed, and a serialization failure throws here
     * instead of reaching onError.
     */
    @Override
    public Observable<FreshHouseListBean> requestFreshHouseList(RequestHouseListBean requestHouseList) {
        String paramsStr = EncodedUtil.toGBK(new Gson().toJson(requestHouseList));
        return HttpHelper.getService(RealtyService.class).requestFreshHouseList(paramsStr).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<UsedHouseListBean> requestUsedHouseList(RequestHouseListBean requestHouseList) {
        String paramsStr = EncodedUtil.toGBK(new Gson().toJson(requestHouseList));
        return HttpHelper.getService(RealtyService.class).requestUsedHouseList(paramsStr).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<RentHouseListBean> requestRentHouseList(RequestHouseListBean requestHouseList) {
        String paramsStr = EncodedUtil.toGBK(new Gson().toJson(requestHouseList));
        return HttpHelper.getService(RealtyService.class).requestRentHouseList(paramsStr).subscribeOn(Schedulers.io());
    }
}
