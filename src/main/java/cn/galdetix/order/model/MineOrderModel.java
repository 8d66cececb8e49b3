/*
 * Fetches order categories by serializing GoodsParams to JSON and passing the result to
 * OrderService.
 */
package cn.galdetix.order.model;

import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.network.http.BaseResponse;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.acommon.data.GoodsParams;
import cn.galdetix.order.contract.MineOrderContract;
import cn.galdetix.order.contract.OrderService;

import com.google.gson.Gson;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class MineOrderModel extends BaseModel implements MineOrderContract.Model {

    @Override
    public Observable<BaseResponse<List<CategoryBean>>> getCategories(GoodsParams params) {
        // subscribeOn(io) moves the request off the main thread, and the presenter switches back
        // to the main thread for delivery. Nothing is sent until the returned Observable is
        // subscribed.
        return HttpHelper.getService(OrderService.class)
                .getCategories(new Gson().toJson(params))
                .subscribeOn(Schedulers.io());
    }
}
