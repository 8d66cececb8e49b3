/*
 * Supports the ordering screen with two calls: fetching the condition data and placing an order.
 * The condition request is a GET whose params query is a RequestFromActionBean serialized by Gson
 * and run through EncodedUtil.toGBK. The order is POSTed as a JSON body. Both calls run on the IO
 * scheduler when subscribed.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.model;

import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.HouseKeepingConditionBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.HouseKeepingOrderBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingOrderBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.contract.HouseKeepingOrderContract;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestFromActionBean;
import cn.galdetix.amain.yicommunity.main.realty.utils.EncodedUtil;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.schedulers.Schedulers;

public class HouseKeepingOrderModel extends BaseModel implements HouseKeepingOrderContract.Model {
    @Override
    public Observable<HouseKeepingConditionBean> requestHouseKeepingCondition(RequestFromActionBean requestFromBean) {
        String paramsStr = EncodedUtil.toGBK(new Gson().toJson(requestFromBean));
        return HttpHelper.getService(HouseKeepingService.class).requestHouseKeepingCondition(paramsStr).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<HouseKeepingOrderBean> requestHouseKeepingOrder(RequestHouseKeepingOrderBean requestBean) {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // OkHttp encodes the JSON with the charset named in the media type. The order body is
        // therefore UTF-8 and, unlike the condition query, is not passed through toGBK.
        RequestBody requestBody = RequestBody.create(JSON, new Gson().toJson(requestBean));
        return HttpHelper.getService(HouseKeepingService.class).requestHouseKeepingOrder(requestBody).subscribeOn(Schedulers.io());
    }
}
