/*
 * Retrofit endpoints for the shop list and the home data. Each takes its arguments as one string
 * sent in the params query parameter and returns an RxJava observable.
 */
package cn.galdetix.goodshome.contract;

import cn.galdetix.abase.network.http.BaseResponse;
import cn.galdetix.goodshome.model.HomePojo;
import cn.galdetix.goodshome.model.ShopBean;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface HomeService {

    @GET("v1/shops")
    Observable<BaseResponse<List<ShopBean>>> getShops(@Query("params") String params);

    @GET("v1/home")
    Observable<BaseResponse<HomePojo>> getHome(@Query("params") String params);
}
