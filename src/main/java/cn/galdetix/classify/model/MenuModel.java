/*
 * Implements the category model: it serialises the GoodsParams to JSON with Gson and passes the
 * text to the matching MenuService call obtained from HttpHelper. Both observables subscribe on
 * the IO scheduler, so the network work leaves the caller's thread; no observeOn is applied here.
 */
package cn.galdetix.classify.model;

import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.network.http.BaseResponse;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.acommon.data.GoodsParams;
import cn.galdetix.classify.MenuBean;
import cn.galdetix.classify.ProductBean;
import cn.galdetix.classify.contract.MenuContract;
import cn.galdetix.classify.contract.MenuService;

import com.google.gson.Gson;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class MenuModel extends BaseModel implements MenuContract.Model {

    @Override
    public Observable<BaseResponse<List<MenuBean>>> getGategories(GoodsParams params) {
        // A null params is serialised as the JSON text null and still sent.
        return HttpHelper.getService(MenuService.class)
                .getCategories(new Gson().toJson(params))
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<BaseResponse<List<ProductBean>>> getProducts(GoodsParams params) {
        return HttpHelper.getService(MenuService.class)
                .getProducts(new Gson().toJson(params))
                .subscribeOn(Schedulers.io());
    }
}
