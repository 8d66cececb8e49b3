/*
 * Retrofit interface for every housekeeping endpoint, all built on the BASE_USER prefix. Reads are
 * GETs that take one string in the params query, declared encoded so Retrofit inserts it verbatim.
 * Writes send a body, using POST for new orders, comments and images and PUT for order updates.
 * Each method returns an RxJava Observable, which makes the request only when subscribed.
 */
package cn.galdetix.amain.yicommunity.main.housekeeping.model;

import cn.galdetix.amain.yicommunity.main.housekeeping.bean.HouseKeepingCommentListBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.HouseKeepingConditionBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.HouseKeepingDetailsBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.HouseKeepingListBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.HouseKeepingMenuBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.HouseKeepingOrderBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.HouseKeepingOrderDetailsBean;
import cn.galdetix.amain.yicommunity.main.housekeeping.bean.HouseKeepingOrderListBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.ResponseBean;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Three GETs share the orders path: condition, order list and order details. Two GETs share the
 * commoditys path: list and details. Within each group the HTTP method and path are identical and
 * only the params value differs, while each method's return type decides which bean the response
 * body is parsed into. postImage is the only method that sends both an encoded params query and a
 * multipart body in the same POST. The comment POST takes a prebuilt RequestBody, so the caller
 * chooses its media type and charset.
 */
public interface HouseKeepingService {

    /**
     * Absolute prefix joined to each path. Because every annotation value built from it is a full
     * URL, any base URL set on the Retrofit instance does not apply to these calls.
     */
    String BASE_USER = "https://m.community.example/csc/api/v2";

    /**
     * 请求家政条件表
     */
    @GET(BASE_USER + "/housekeeping/orders")
    Observable<HouseKeepingConditionBean> requestHouseKeepingCondition(@Query(value = "params", encoded = true) String params);


    /**
     * 请求家政订单
     */
    @POST(BASE_USER + "/housekeeping/orders")
    Observable<HouseKeepingOrderBean> requestHouseKeepingOrder(@Body RequestBody requestBody);

    /**
     * 请求家政订单列表
     */
    @GET(BASE_USER + "/housekeeping/orders")
    Observable<HouseKeepingOrderListBean> requestHouseKeepingOrderList(@Query(value = "params", encoded = true) String params);

    /**
     * 请求家政订单详情
     */
    @GET(BASE_USER + "/housekeeping/orders")
    Observable<HouseKeepingOrderDetailsBean> requestHouseKeepingOrderDetails(@Query(value = "params", encoded = true) String params);
    /**
     * 请求家政订单更新
     */
    @PUT(BASE_USER + "/housekeeping/orders")
    Observable<ResponseBean> requestHouseKeepingUpdateOrder(@Body RequestBody requestBody);

    /**
     * 请求家政列表
     */
    @GET(BASE_USER + "/housekeeping/commoditys")
    Observable<HouseKeepingListBean> requestHouseKeepingList(@Query(value = "params", encoded = true) String params);

    /**
     * 请求家政详情
     */
    @GET(BASE_USER + "/housekeeping/commoditys")
    Observable<HouseKeepingDetailsBean> requestHouseKeepingDetails(@Query(value = "params", encoded = true) String params);

    /**
     * 请求家政服务分类及Banner
     */
    @GET(BASE_USER + "/housekeeping/top")
    Observable<HouseKeepingMenuBean> requestHouseKeepingMenu(@Query(value = "params", encoded = true) String params);

    /**
     * 请求家政商品评论列表
     */
    @GET(BASE_USER + "/housekeeping/comments")
    Observable<HouseKeepingCommentListBean> requestHouseKeepingCommentList(@Query(value = "params", encoded = true) String params);

    /**
     * 请求家政商品评论
     */
    @POST(BASE_USER + "/housekeeping/comments")
    Observable<ResponseBean> requestHouseKeepingComment(@Body RequestBody requestBody);


    /**
     * 图片的上传
     */
    @POST(BASE_USER + "/house/useds")
    Observable<ResponseBean> postImage(@Query(value = "params", encoded = true) String params, @Body MultipartBody file);
}
