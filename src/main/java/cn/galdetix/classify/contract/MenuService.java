/*
 * Retrofit endpoints for categories and products. Each one sends its whole filter as a single JSON
 * string in the query parameter params and returns an RxJava Observable of the wrapped list.
 */
package cn.galdetix.classify.contract;

import cn.galdetix.abase.network.http.BaseResponse;
import cn.galdetix.classify.MenuBean;
import cn.galdetix.classify.ProductBean;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface MenuService {

    @GET("v1/categories")
    Observable<BaseResponse<List<MenuBean>>> getCategories(@Query("params") String params);

    @GET("v1/products")
    Observable<BaseResponse<List<ProductBean>>> getProducts(@Query("params") String params);
}
