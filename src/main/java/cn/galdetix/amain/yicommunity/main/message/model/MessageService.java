/*
 * Retrofit declarations for the message endpoints. Most calls take their full URL through @Url,
 * built from the string constants on this interface. The entrust, housekeeping, mall and
 * single-delete calls instead carry absolute URLs in their annotations, and the four entrust and
 * housekeeping calls share one URL, differing only in the response type they parse. The GET calls
 * pass a params query marked encoded = true, so Retrofit sends it unchanged and the caller must
 * encode it first, as MessageTypeListModel does. Every method returns an rx Observable, and the
 * DELETE and PUT calls send a RequestBody.
 */
package cn.galdetix.amain.yicommunity.main.message.model;

import cn.galdetix.abase.network.http.BaseResponse;
import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.entity.bean.ComplainReplyBean;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageListBean;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageListEntrustBean;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageListHouseKeepingBean;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageListMallBean;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageTopBean;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageTypesBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Fields declared in an interface are implicitly public static final, so callers read them
 * directly, as in MessageService.requestMessageList.
 */
public interface MessageService {
    /**
     * Every relative endpoint below is built on Constants.BASE_PROPERTY.
     */
    String BASE_USER = Constants.BASE_PROPERTY;
    String requestMessageTypeList = BASE_USER + "/api/v2/message/types";
    String requestMessageList = BASE_USER + "/api/v2/message/news";
    /**
     * This is the same path as requestMessageList and requestReadMessage; the HTTP method chosen
     * in each request annotation (GET, DELETE or PUT) tells the three calls apart.
     */
    String requestDeleteMessageAll = BASE_USER + "/api/v2/message/news";
    String requestReadMessage = BASE_USER + "/api/v2/message/news";
    /**
     * Unlike the v2 paths above, this one sits under /client/info and is sent by POST with token
     * and paging as query values.
     */
    String requestComplainReplies = BASE_USER + "/client/info/complain-replies";

    /**
     * 请求：获取消息类型列表。
     */
    @GET
    Observable<MessageTypesBean> requestMessageTypeList(@Url String url, @Query(value = "params", encoded = true) String params);

    /**
     * 请求：获取消息列表。
     */
    @GET
    Observable<MessageListBean> requestMessageList(@Url String url, @Query(value = "params", encoded = true) String params);

    /**
     * 请求：标记一条消息已读，返回旧接口格式 {other:{code,message}}。
     */
    @HTTP(method = "PUT", hasBody = true)
    Observable<cn.galdetix.abase.common.BaseBean> requestReadMessage(@Url String url, @Body RequestBody requestBody);

    /**
     * 请求：我的投诉收到的回复（旧接口格式），按页取，页码从 1 开始。
     */
    @POST
    Observable<ComplainReplyBean> requestComplainReplies(@Url String url, @Query("token") String token, @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * 请求：获取我的委托消息类型及消息数量。
     */
    @GET("https://m.service.example/csc/api/v2/message/entrustMessages")
    Observable<MessageTopBean> requestMessageTypeEntrust(@Query(value = "params", encoded = true) String params);

    /**
     * 请求：获取维护消息类型及消息数量。
     */
    @GET("https://m.service.example/csc/api/v2/message/entrustMessages")
    Observable<MessageTopBean> requestMessageTypeHouseKeeping(@Query(value = "params", encoded = true) String params);

    /**
     * 请求：获取我的委托消息列表。
     */
    @GET("https://m.service.example/csc/api/v2/message/entrustMessages")
    Observable<MessageListEntrustBean> requestMessageListEntrust(@Query(value = "params", encoded = true) String params);

    /**
     * 请求：获取维护消息列表。
     */
    @GET("https://m.service.example/csc/api/v2/message/entrustMessages")
    Observable<MessageListHouseKeepingBean> requestMessageListHouseKeeping(@Query(value = "params", encoded = true) String params);

    /**
     * 请求：获取商城消息。
     */
    @GET("https://m.service.example/mall/ec/v1/queryNews")
    Observable<BaseResponse<List<MessageListMallBean>>> requestMessageListMall(@Query("token") String token, @Query("pageSize") String pageSize, @Query("page") String page);

    /**
     * 请求：删除消息中心——一条消息或多条消息。
     */
    @HTTP(method = "DELETE", path = "https://m.service.example/csc/api/v2/message/entrustMessages", hasBody = true)
    Observable<BaseBean> requestDeleteMessage(@Body RequestBody requestBody);

    /**
     * 请求：清空某一类型的所有消息。
     */
    @HTTP(method = "DELETE", hasBody = true)
    Observable<BaseBean> requestDeleteMessageAll(@Url String url, @Body RequestBody requestBody);
}
