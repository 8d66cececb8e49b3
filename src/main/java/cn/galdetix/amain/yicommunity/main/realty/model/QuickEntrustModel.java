/*
 * Backs the quick-entrust flow: loading city areas and the option lists for buy and rent entrusts,
 * creating and updating those entrusts, and reading one back. Reads pass Gson JSON through
 * EncodedUtil.toGBK into the params query of a GET. Creates and updates send the Gson JSON itself
 * as a UTF-8 application/json body through POST or PUT, and they return a ResponseBean. Each
 * Observable runs its request on the io scheduler once subscribed.
 */
package cn.galdetix.amain.yicommunity.main.realty.model;

import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.network.http.HttpHelper;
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
import cn.galdetix.amain.yicommunity.main.realty.contract.QuickEntrustContract;
import cn.galdetix.amain.yicommunity.main.realty.utils.EncodedUtil;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.schedulers.Schedulers;

public class QuickEntrustModel extends BaseModel implements QuickEntrustContract.Model {
    @Override
    public Observable<CityAreasBean> requestCityAreas(RequestCityAreasBean requestCity) {
        String paramsStr = EncodedUtil.toGBK(new Gson().toJson(requestCity));
        return HttpHelper.getService(RealtyService.class).requestCityAreas(paramsStr).subscribeOn(Schedulers.io());
    }

    /**
     * The buy and rent option lists both take a RequestFromActionBean and differ only in path,
     * entrustBuys versus entrustRents.
     */
    @Override
    public Observable<EntrustBuyConditionBean> requestEntrustBuyCondition(RequestFromActionBean requestCondition) {
        String paramsStr = EncodedUtil.toGBK(new Gson().toJson(requestCondition));
        return HttpHelper.getService(RealtyService.class).requestEntrustBuyCondition(paramsStr).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<EntrustRentConditionBean> requestEntrustRentCondition(RequestFromActionBean requestCondition) {
        String paramsStr = EncodedUtil.toGBK(new Gson().toJson(requestCondition));
        return HttpHelper.getService(RealtyService.class).requestEntrustRentCondition(paramsStr).subscribeOn(Schedulers.io());
    }

    /**
     * This body skips toGBK. RequestBody.create encodes the JSON string with the charset named in
     * the media type, here UTF-8, and the JSON travels in the body rather than the URL. The
     * MediaType is parsed again on every call.
     */
    @Override
    public Observable<ResponseBean> requestEntrustBuy(RequestEntrustBuyBean request) {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON,new Gson().toJson(request));
        return HttpHelper.getService(RealtyService.class).requestEntrustBuy(requestBody).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<ResponseBean> requestEntrustRent(RequestEntrustRentBean request) {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, new Gson().toJson(request));
        return HttpHelper.getService(RealtyService.class).requestEntrustRent(requestBody).subscribeOn(Schedulers.io());
    }

    /**
     * Details use the same entrustBuys GET path that also serves the buy options.
     * requestEntrustQuery differs only by reading the reply as EntrustDetailsBean, so the two
     * requests differ only in their params string.
     */
    @Override
    public Observable<EntrustDetailsBean> requestEntrustDetails(RequestEntrustDetailsBean request) {
        String paramsStr = EncodedUtil.toGBK(new Gson().toJson(request));
        return HttpHelper.getService(RealtyService.class).requestEntrustQuery(paramsStr).subscribeOn(Schedulers.io());
    }

    /**
     * An update reuses RequestEntrustBuyBean, the same bean type as creation. Only the HTTP verb
     * changes, from POST to PUT, on the same path.
     */
    @Override
    public Observable<ResponseBean> requestEntrustBuyUpdate(RequestEntrustBuyBean request) {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, new Gson().toJson(request));
        return HttpHelper.getService(RealtyService.class).requestEntrustBuyUpdate(requestBody).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<ResponseBean> requestEntrustRentUpdate(RequestEntrustRentBean request) {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, new Gson().toJson(request));
        return HttpHelper.getService(RealtyService.class).requestEntrustRentUpdate(requestBody).subscribeOn(Schedulers.io());
    }
}
