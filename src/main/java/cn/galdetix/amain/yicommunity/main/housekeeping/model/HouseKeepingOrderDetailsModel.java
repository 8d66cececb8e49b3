/*
 * Loads and updates a single housekeeping order, using a different encoding for each. Loading
 * passes the request bean's JSON through EncodedUtil.toGBK and sends it in the params query of a
 * GET. Updating sends the JSON as the body of a PUT. Both return Observables that do their work on
 * the IO scheduler once subscribed.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.model;

import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.HouseKeepingOrderDetailsBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingOrderDetailsBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingUpdateOrderBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.contract.HouseKeepingOrderDetailsContract;
import cn.galdetix.amain.yicommunity.main.realty.bean.ResponseBean;
import cn.galdetix.amain.yicommunity.main.realty.utils.EncodedUtil;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.schedulers.Schedulers;

public class HouseKeepingOrderDetailsModel extends BaseModel implements HouseKeepingOrderDetailsContract.Model {
    @Override
    public Observable<HouseKeepingOrderDetailsBean> requestHouseKeepingOrderDetails(RequestHouseKeepingOrderDetailsBean requestBean) {
        // This string goes into the URL without further escaping, because the service declares the
        // query encoded.
        String paramsStr = EncodedUtil.toGBK(new Gson().toJson(requestBean));
        return HttpHelper.getService(HouseKeepingService.class).requestHouseKeepingOrderDetails(paramsStr).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<ResponseBean> requestHouseKeepingUpdateOrder(RequestHouseKeepingUpdateOrderBean requestBean) {
        // OkHttp encodes the JSON string into bytes using the charset in this media type. The
        // update body is therefore UTF-8 and skips toGBK, unlike the details query.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, new Gson().toJson(requestBean));
        return HttpHelper.getService(HouseKeepingService.class).requestHouseKeepingUpdateOrder(requestBody).subscribeOn(Schedulers.io());
    }
}
