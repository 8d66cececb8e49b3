/*
 * Builds the home-page request. The GoodsParams, including any shopType, is serialized to JSON by
 * Gson for HomeService.getHome, and the call subscribes on the IO scheduler so the request leaves
 * the main thread.
 */
package cn.galdetix.goodshome.model;

import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.network.http.BaseResponse;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.acommon.data.GoodsParams;
import cn.galdetix.goodshome.contract.HomeContract;
import cn.galdetix.goodshome.contract.HomeService;

import com.google.gson.Gson;

import rx.Observable;
import rx.schedulers.Schedulers;

public class HomeModel extends BaseModel implements HomeContract.Model {

    @Override
    public Observable<BaseResponse<HomePojo>> getHome(GoodsParams params) {
        return HttpHelper.getService(HomeService.class)
                .getHome(new Gson().toJson(params))
                .subscribeOn(Schedulers.io());
    }
}
