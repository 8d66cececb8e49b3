/*
 * Sends housekeeping comment and order-update requests. Each method serializes its request bean to
 * JSON with Gson, wraps it as a UTF-8 JSON body and posts it through the HouseKeepingService
 * obtained from HttpHelper. The returned Observable subscribes on the io scheduler. No delivery
 * thread is chosen here, so callers pick one with observeOn.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.model;

import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingCommentBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.RequestHouseKeepingUpdateOrderBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.contract.HouseKeepingCommentContract;
import cn.galdetix.amain.yicommunity.main.realty.bean.ResponseBean;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.schedulers.Schedulers;

public class HouseKeepingCommentModel extends BaseModel implements HouseKeepingCommentContract.Model {

    @Override
    public Observable<ResponseBean> requestHouseKeepingComment(RequestHouseKeepingCommentBean requestBean) {
        // The media type and a new Gson are built on every call, and the two methods repeat the
        // same serialization steps.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, new Gson().toJson(requestBean));
        return HttpHelper.getService(HouseKeepingService.class).requestHouseKeepingComment(requestBody).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<ResponseBean> requestHouseKeepingUpdateOrder(RequestHouseKeepingUpdateOrderBean requestBean) {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, new Gson().toJson(requestBean));
        return HttpHelper.getService(HouseKeepingService.class).requestHouseKeepingUpdateOrder(requestBody).subscribeOn(Schedulers.io());
    }
}
