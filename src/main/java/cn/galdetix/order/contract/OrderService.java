/*
 * Retrofit API for order categories; the filter is sent as one query parameter named params that
 * holds JSON text.
 */
package cn.galdetix.order.contract;

import cn.galdetix.abase.network.http.BaseResponse;
import cn.galdetix.order.model.CategoryBean;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface OrderService {

    @GET("v1/orders/categories")
    Observable<BaseResponse<List<CategoryBean>>> getCategories(@Query("params") String params);
}
