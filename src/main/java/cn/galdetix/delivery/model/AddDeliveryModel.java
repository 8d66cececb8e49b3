/*
 * Builds the two requests that save an address. Each returns an Observable whose HTTP work is set
 * to run on the IO scheduler once subscribed, so choosing where results are observed is left to
 * the caller.
 */
package cn.galdetix.delivery.model;

import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.network.http.BaseRequest;
import cn.galdetix.abase.network.http.BaseResponse;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.acommon.data.bean.DeliveryBean;
import cn.galdetix.delivery.contract.AddDeliveryContract;
import cn.galdetix.delivery.contract.DeliveryService;

import com.google.gson.Gson;

import rx.Observable;
import rx.schedulers.Schedulers;

public class AddDeliveryModel extends BaseModel implements AddDeliveryContract.Model {

    @Override
    public Observable<BaseResponse> postAddress(DeliveryBean deliveryBean) {
        // Creation sends the bean as a JSON string made by Gson. Update, below, wraps the bean in
        // a BaseRequest instead, so the two calls hand the service differently shaped bodies.
        return HttpHelper.getService(DeliveryService.class)
                .postAddress(new Gson().toJson(deliveryBean))
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<BaseResponse> putAddress(DeliveryBean deliveryBean) {
        return HttpHelper.getService(DeliveryService.class)
                .putAddress(new BaseRequest(deliveryBean))
                .subscribeOn(Schedulers.io());
    }
}
