/*
 * Retrofit endpoint definitions for delivery addresses, all under the v1/deliveries path: list,
 * create, update and delete, each returning an Observable of BaseResponse.
 */
package cn.galdetix.delivery.contract;

import cn.galdetix.abase.network.http.BaseRequest;
import cn.galdetix.abase.network.http.BaseResponse;
import cn.galdetix.acommon.data.bean.DeliveryBean;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface DeliveryService {
    @GET("v1/deliveries")
    Observable<BaseResponse<List<DeliveryBean>>> getAddress();

    @FormUrlEncoded
    @POST("v1/deliveries")
    Observable<BaseResponse> postAddress(@Field("params") String params);

    @PUT("v1/deliveries")
    Observable<BaseResponse> putAddress(@Body BaseRequest request);

    @DELETE("v1/deliveries/{uid}")
    Observable<BaseResponse> deleteAddress(@Path("uid") String uid);
}
