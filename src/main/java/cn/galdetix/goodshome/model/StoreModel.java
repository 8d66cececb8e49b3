/*
 * Requests the shop list through HomeService.getShops, with the GoodsParams serialized to a JSON
 * string by Gson. The call is set to subscribe on the IO scheduler, leaving the observing thread
 * to the caller.
 */
package cn.galdetix.goodshome.model;

import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.network.http.BaseResponse;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.acommon.data.GoodsParams;
import cn.galdetix.goodshome.contract.HomeService;
import cn.galdetix.goodshome.contract.StoreContract;

import com.google.gson.Gson;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class StoreModel extends BaseModel implements StoreContract.Model {

    @Override
    public Observable<BaseResponse<List<ShopBean>>> getStore(GoodsParams params) {
        return HttpHelper.getService(HomeService.class)
                .getShops(new Gson().toJson(params))
                .subscribeOn(Schedulers.io());
    }
}
