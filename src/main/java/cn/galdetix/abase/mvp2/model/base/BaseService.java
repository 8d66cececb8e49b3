/*
 * Declares the Retrofit endpoints that BaseModel calls, one group per HTTP verb, each taking a
 * full or relative URL through @Url, a params map and a value for the Client-AESKey header. Every
 * method returns an Observable of the whole Response with a raw ResponseBody, leaving parsing to
 * callers. Within each verb, the overloads differ by body: none, a single @Body sent as is, or two
 * multipart parts. Only the GET query map is marked encoded, so its values go out without further
 * percent-encoding, while Retrofit encodes the query values of the other verbs.
 */
package cn.galdetix.abase.mvp2.model.base;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

/**
 * BaseService封装了通用的Retrofit请求接口。
 */

public interface BaseService {

    /**
     * Only GET, POST, POST_UrlEncoded, PUT, PUT_UrlEncoded and DELETE have endpoints below;
     * POST_FormData and PUT_FormData go through the POST and PUT ones.
     */
    enum METHOD {
        /**
         * This enum only picks a branch in BaseModel.request; the HTTP verb actually sent comes
         * from the annotation on the endpoint that branch calls.
         */
        GET, POST, POST_UrlEncoded, POST_FormData, PUT, PUT_UrlEncoded, PUT_FormData, DELETE
    }

    /**
     * GET
     */
    @GET
    Observable<Response<ResponseBody>> getRequest(@Url String url, @QueryMap(encoded = true) Map<String, Object> urlParams, @Header("Client-AESKey") String encryptAppKey);

    /**
     * POST
     */
    @POST
    Observable<Response<ResponseBody>> postRequest(@Url String url, @QueryMap Map<String, Object> urlParams, @Header("Client-AESKey") String encryptAppKey);

    @POST
    Observable<Response<ResponseBody>> postRequest(@Url String url, @QueryMap Map<String, Object> urlParams, @Header("Client-AESKey") String encryptAppKey, @Body RequestBody requestBody);

    @Multipart
    @POST
    Observable<Response<ResponseBody>> postRequest(@Url String url, @QueryMap Map<String, Object> urlParams, @Header("Client-AESKey") String encryptAppKey, @Part("raw") RequestBody requestBody, @Part("raw") RequestBody requestBody2);

    /**
     * POST_UrlEncoded
     */
    @FormUrlEncoded
    @POST
    Observable<Response<ResponseBody>> postUrlEncoded(@Url String url, @FieldMap Map<String, Object> bodyParams, @Header("Client-AESKey") String encryptAppKey);

    /**
     * PUT
     */
    @PUT
    Observable<Response<ResponseBody>> putRequest(@Url String url, @QueryMap Map<String, Object> urlParams, @Header("Client-AESKey") String encryptAppKey);

    /**
     * PUT counterpart of the single-body POST; the body goes out unchanged.
     */
    @PUT
    Observable<Response<ResponseBody>> putRequest(@Url String url, @QueryMap Map<String, Object> urlParams, @Header("Client-AESKey") String encryptAppKey, @Body RequestBody requestBody);

    /**
     * Two-part PUT, with both parts named raw as in the POST version.
     */
    @Multipart
    @PUT
    Observable<Response<ResponseBody>> putRequest(@Url String url, @QueryMap Map<String, Object> urlParams, @Header("Client-AESKey") String encryptAppKey, @Part("raw") RequestBody requestBody, @Part("raw") RequestBody requestBody2);

    /**
     * PUT_UrlEncoded
     */
    @FormUrlEncoded
    @PUT
    Observable<Response<ResponseBody>> putUrlEncoded(@Url String url, @FieldMap Map<String, Object> bodyParams, @Header("Client-AESKey") String encryptAppKey);

    /**
     * DELETE
     */
    @DELETE
    Observable<Response<ResponseBody>> deleteRequest(@Url String url, @QueryMap Map<String, Object> urlParams, @Header("Client-AESKey") String encryptAppKey);

    @HTTP(method = "DELETE", hasBody = true)
    Observable<Response<ResponseBody>> deleteRequest(@Url String url, @QueryMap Map<String, Object> urlParams, @Header("Client-AESKey") String encryptAppKey, @Body RequestBody requestBody);

    @Multipart
    @HTTP(method = "DELETE", hasBody = true)
    Observable<Response<ResponseBody>> deleteRequest(@Url String url, @QueryMap Map<String, Object> urlParams, @Header("Client-AESKey") String encryptAppKey, @Part("raw") RequestBody requestBody, @Part("raw") RequestBody requestBody2);

}
