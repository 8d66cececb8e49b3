/*
 * Builds the entrust list and delete calls for the realty service. The list request goes out as an
 * encoded string parameter made from the Gson JSON, while the deletes send the JSON as a UTF-8
 * request body; all three subscribe on the IO scheduler and leave the observing thread to the
 * caller.
 */
package cn.galdetix.amain.yicommunity.main.realty.model;

import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.amain.yicommunity.main.realty.bean.EntrustListBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestFromFidBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestListFromActionBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.ResponseBean;
import cn.galdetix.amain.yicommunity.main.realty.contract.QuickEntrustListContract;
import cn.galdetix.amain.yicommunity.main.realty.utils.EncodedUtil;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Lists the user's entrusts (encoded params query on /house/entrustBuys) and deletes them (DELETE
 * with the JSON bean as body, on the buy or rent path).
 */
public class QuickEntrustListModel extends BaseModel implements QuickEntrustListContract.Model {
    @Override
    public Observable<EntrustListBean> requestEntrustList(RequestListFromActionBean request) {
        // Gson JSON passed through EncodedUtil.toGBK, so the service gets a string parameter, not
        // a body.
        String paramsStr = EncodedUtil.toGBK(new Gson().toJson(request));
        // subscribeOn only moves the call's work; callers that touch views still need their own
        // observeOn.
        return HttpHelper.getService(RealtyService.class).requestEntrustList(paramsStr).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<ResponseBean> requestEntrustBuyDelete(RequestFromFidBean request) {
        return HttpHelper.getService(RealtyService.class).requestEntrustBuyDelete(json(request)).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<ResponseBean> requestEntrustRentDelete(RequestFromFidBean request) {
        // Same body as the buy delete; only the service method chosen differs.
        return HttpHelper.getService(RealtyService.class).requestEntrustRentDelete(json(request)).subscribeOn(Schedulers.io());
    }

    private static RequestBody json(Object request) {
        // A new Gson per call with default settings, so null fields are left out of the body.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(request));
    }
}
