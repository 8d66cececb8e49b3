/*
 * Collects the app's HTTP endpoints, each returning an RxJava Observable of a BaseModel subtype.
 * Every endpoint goes through one of the request builders below: get, get2, two post overloads and
 * put. Each builder sets a JSON Content-Type header, a BeanConvert for parsing and status checks,
 * and HttpTransformer to unwrap the body. The parameter-based get and post also attach the login
 * token, a fixed sc value and fromPoint. Several smart-home endpoints add a room or community
 * directory from static state, but only while fromPoint still holds "YsqApp".
 */
package com.gc.network;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.galdetix.abase.common.BaseConstants;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.network.http.HttpHeaderInterceptor;

import com.gc.model.BaseModel;
import com.gc.model.CategoryTopNewsModel;
import com.gc.module.home.view.SmartHomeActivity;
import com.gc.utils.Config;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;
import com.lzy.okrx2.adapter.ObservableResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

@SuppressWarnings("unused")
public class ServiceApi {
    /**
     * Built lazily by getOkHttpClient and then reused; only the parameter-based get puts it on its
     * requests, and the other builders set no client.
     */
    private static OkHttpClient mOkHttpClient;
    /**
     * BASE_USER prefixes the house and relation endpoints, and BASE_USER_ACCOUNT prefixes the
     * client account endpoints.
     */
    static final String BASE_USER = BaseConstants.BASE_PROPERTY;
    static final String BASE_USER_ACCOUNT = BaseConstants.BASE_URL_ACCOUNT;
    /**
     * Public and mutable, and sent with every parameter-based get and post; the extRoomDir and
     * extCmntDir additions below apply only while it equals "YsqApp".
     */
    public static String fromPoint = "YsqApp";

    private static OkHttpClient getOkHttpClient() {
        // Built only on the first call; later calls get the same client with the same timeouts and
        // interceptor.
        if (mOkHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            if (builder.interceptors() != null) {
                builder.interceptors().clear();
            }
            // Connect, read and write each time out after 30 seconds, and every request on this
            // client passes through HttpHeaderInterceptor.
            builder.connectTimeout(30, TimeUnit.SECONDS);
            builder.readTimeout(30, TimeUnit.SECONDS);
            builder.writeTimeout(30, TimeUnit.SECONDS);
            builder.addInterceptor(new HttpHeaderInterceptor());
            mOkHttpClient = builder.build();
        }
        return mOkHttpClient;
    }

    @SuppressWarnings("unchecked")
    public static <T extends BaseModel> Observable<T> get(String url, Class<T> bean) {
        // Passes null params, so the token, sc and fromPoint parameters are still added.
        return get(url, null, bean);
    }

    @SuppressWarnings("unchecked")
    public static <T extends BaseModel> Observable<T> get(String url, HttpParams params, Class<T> bean) {
        // A null argument becomes a fresh HttpParams; otherwise the caller's object is changed in
        // place, so reusing it keeps the added keys.
        if (params == null) params = new HttpParams();
        //token
        if (!TextUtils.isEmpty(Config.token())) {
            params.put("token", Config.token(), true);
        }
        // The trailing true on each put replaces any value the caller already set under the same
        // key.
        params.put("sc", "AglhzYsq", true);
        params.put("fromPoint", fromPoint, true);
        // Request flow: OkGo runs the GET on the shared client and BeanConvert parses the body and
        // checks its status. ObservableResponse then wraps the result as Observable<Response<T>>,
        // and HttpTransformer unwraps it to T, delivered on the main thread.
        return OkGo.<T>get(url)
                .headers("Content-Type", "application/json;charset=UTF-8")
                .client(getOkHttpClient())
                .params(params)
                .converter(new BeanConvert<>(bean))
                .adapt(new ObservableResponse<T>())
                .compose(new HttpTransformer<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @SuppressWarnings("unchecked")
    public static <T extends BaseModel> Observable<T> get2(String url, HttpParams params, Class<T> bean) {
        // Unlike get, this sends params exactly as given, with no token, sc or fromPoint. It also
        // sets no client, so the shared 30-second client and its interceptor are not used.
        return OkGo.<T>get(url)
                .headers("Content-Type", "application/json;charset=UTF-8")
                .params(params)
                .converter(new BeanConvert<>(bean))
                .adapt(new ObservableResponse<T>())
                .compose(new HttpTransformer<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @SuppressWarnings("unchecked")
    private static <T extends BaseModel> Observable<T> post(String link, HttpParams params, @NonNull Class<T> bean) {
        // Adds token, sc and fromPoint the same way as get, but sets no client on the request.
        if (params == null) params = new HttpParams();
        //token
        if (!TextUtils.isEmpty(Config.token())) {
            params.put("token", Config.token(), true);
        }
        params.put("sc", "AglhzYsq", true);
        params.put("fromPoint", fromPoint, true);
        return OkGo.<T>post(link)
                .headers("Content-Type", "application/json;charset=UTF-8")
                .params(params)
                .converter(new BeanConvert<>(bean))
                .adapt(new ObservableResponse<T>())
                .compose(new HttpTransformer<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @SuppressWarnings("unchecked")
    private static <T extends BaseModel> Observable<T> post(String link, RequestBody requestBody, @NonNull Class<T> bean) {
        // For raw bodies built by the caller: no token, sc or fromPoint is added, so anything the
        // server needs must already be in requestBody.
        return OkGo.<T>post(link)
                .headers("Content-Type", "application/json;charset=UTF-8")
                .upRequestBody(requestBody)
                .converter(new BeanConvert<>(bean))
                .adapt(new ObservableResponse<T>())
                .compose(new HttpTransformer<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @SuppressWarnings("unchecked")
    private static <T extends BaseModel> Observable<T> put(String link, RequestBody requestBody, @NonNull Class<T> bean) {
        // PUT counterpart of the RequestBody post, also adding no parameters of its own.
        return OkGo.<T>put(link)
                .headers("Content-Type", "application/json;charset=UTF-8")
                .upRequestBody(requestBody)
                .converter(new BeanConvert<>(bean))
                .adapt(new ObservableResponse<T>())
                .compose(new HttpTransformer<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Used by every builder: it moves the network call onto the io scheduler and strips OkGo's
     * Response wrapper, so subscribers receive only the parsed model.
     */
    static class HttpTransformer<T> implements ObservableTransformer<Response<T>, T> {

        @Override
        public ObservableSource<T> apply(@NonNull Observable<Response<T>> upstream) {
            // subscribeOn(io) keeps the blocking request and BeanConvert's parsing off the main
            // thread; the map then runs on the main thread, and each builder observes on it again.
            return upstream
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Function<Response<T>, T>() {
                        @Override
                        public T apply(@NonNull Response<T> tResponse) throws Exception {
                            // body() is the object BeanConvert returned, and a response with a
                            // non-200 other.code has already become an exception, so it never
                            // reaches this map.
                            return tResponse.body();
                        }
                    });
        }
    }

    /*****************账户服务*************************/
    /**
     * 我的钱包
     */
    public static <T extends BaseModel> Observable<T> getWallet(Class<T> bean) {
        // Uses the parameter-based get with no params, so the request carries only token, sc and
        // fromPoint.
        return get(BASE_USER_ACCOUNT + "/client/walletLogs.do", bean);
    }

    /**
     * 登录
     */
    public static <T extends BaseModel> Observable<T> login(Class<T> bean, HttpParams params) {
        // login, register and validCode post the caller's params plus token, sc and fromPoint;
        // before login the token is simply absent.
        return post(BASE_USER_ACCOUNT + "/client/login.do", params, bean);
    }

    /**
     * 注册
     */
    public static <T extends BaseModel> Observable<T> register(Class<T> bean, HttpParams params) {
        return post(BASE_USER_ACCOUNT + "/client/register.do", params, bean);
    }

    /**
     * 验证码
     */
    public static <T extends BaseModel> Observable<T> validCode(Class<T> bean, HttpParams params) {
        return post(BASE_USER_ACCOUNT + "/client/validCode.do", params, bean);
    }

    /*********Smart相关********************/

    /**
     * 家庭列表
     */
    public static <T extends BaseModel> Observable<T> getFamily(Class<T> bean, HttpParams params) {
        if (null == params) params = new HttpParams();
        // UserHelper.communityDir overwrites any caller value under extCmntDir, but only while
        // fromPoint is "YsqApp"; with any other fromPoint the caller's params go through
        // unchanged.
        if (TextUtils.equals(fromPoint, "YsqApp")) {
            //入参,从上个接口得到的值传递给下个接口
            params.put("extCmntDir", UserHelper.communityDir, true);
        }
        return post("https://m.smart-api.example/smart/api/v2/comm/residenceList", params, bean);
    }

    /**
     * 删除家庭
     *
     * @param params residenceId
     */
    public static <T extends BaseModel> Observable<T> delFamily(Class<T> bean, HttpParams params) {
        return post("https://m.smart-api.example/smart/api/v2/comm/delResidence", params, bean);
    }

    /**
     * 背景图片
     */
    public static <T extends BaseModel> Observable<T> rescWallpapersDefs(Class<T> bean, HttpParams params) {
        return post("https://m.smart-api.example/smart/api/v2/comm/rescWallpapersDefs", params, bean);
    }

    /**
     * 主设备列表
     *
     * @param params residenceId/houseId
     */
    public static <T extends BaseModel> Observable<T> mainList(Class<T> bean, HttpParams params) {
        if (params == null) params = new HttpParams();
        // Same rule as getFamily, but puts SmartHomeActivity.roomDir under extRoomDir. subList,
        // usualList, saveRoom, getRoomList, checkResidenceByExtRoomDir and residenceSelecting
        // repeat this rule, so each reads whatever roomDir holds at call time.
        if (TextUtils.equals(fromPoint, "YsqApp")) {
            // extRoomDir 房间表的名字
            params.put("extRoomDir", SmartHomeActivity.roomDir, true);
        }
        return post("https://m.smart-api.example/smart/api/v2/device/mainList", params, bean);
    }

    /**
     * 获取子设备导航列表
     *
     * @param params deviceId
     */
    public static <T extends BaseModel> Observable<T> subList(Class<T> bean, HttpParams params) {
        if (params == null) params = new HttpParams();
        if (TextUtils.equals(fromPoint, "YsqApp")) {
            // extRoomDir 房间表的名字
            params.put("extRoomDir", SmartHomeActivity.roomDir, true);
        }
        return post("https://m.smart-api.example/smart/api/v2/device/subList", params, bean);
    }

    /**
     * 常用设备导航
     *
     * @param params deviceId
     */
    public static <T extends BaseModel> Observable<T> usualList(Class<T> bean, HttpParams params) {
        if (params == null) params = new HttpParams();
        if (TextUtils.equals(fromPoint, "YsqApp")) {
            // extRoomDir 房间表的名字
            params.put("extRoomDir", SmartHomeActivity.roomDir, true);
        }
        return post("https://m.smart-api.example/smart/api/v2/device/usualList", params, bean);
    }

    /**
     * 设备导航
     */
    public static <T extends BaseModel> Observable<T> typeList(Class<T> bean) {
        // Fixed lists such as device types use the parameter-based get with no extra params.
        return get("https://m.smart-api.example/smart/api/v2/device/typeList", bean);
    }

    /**
     * 添加设备 host
     *
     * @param params houseId
     */
    public static <T extends BaseModel> Observable<T> deviceSave(Class<T> bean, HttpParams params) {
        return post("https://m.smart-api.example/smart/api/v2/device/save", params, bean);
    }

    /**
     * 删除设备
     *
     * @param params houseId
     */
    public static <T extends BaseModel> Observable<T> deleteDevices(Class<T> bean, HttpParams params) {
        return post("https://m.smart-api.example/smart/api/v2/device/delete", params, bean);
    }

    /**
     * 《查看宿主关联的设备历史记录 host》
     *
     * @param params houseId
     */
    public static <T extends BaseModel> Observable<T> getDeviceHistoryList(Class<T> bean, HttpParams params) {
        // Posts to the same houseList path as getRoomList, but without the extRoomDir addition.
        return post("https://m.smart-api.example/smart/api/v2/comm/houseList", params, bean);
    }

    /**
     * 消息类型
     */
    public static <T extends BaseModel> Observable<T> categoryTopNews(Class<T> bean, HttpParams params) {
        return post("https://m.smart-api.example/smart/api/v2/msg/categoryTopNews", params, bean);
    }

    /**
     * 消息列表
     */
    public static <T extends BaseModel> Observable<T> msgList(CategoryTopNewsModel.DataBean messageType, Class<T> bean) {
        // Defaults to the member news list, and the categories MEMBER_NEWS, SMART_NEWS and
        // MALL_NEWS each pick their own list; any other category keeps the default. For example,
        // SMART_NEWS requests smartNewsList with only token, sc and fromPoint. messageType must be
        // non-null, since its category is read directly.
        String url = "https://m.smart-api.example/smart/api/v2/msg/memberNewsList";//消息列表
        if (TextUtils.equals(messageType.getCategory(), "MEMBER_NEWS")) {
            url = "https://m.smart-api.example/smart/api/v2/msg/memberNewsList";
        } else if (TextUtils.equals(messageType.getCategory(), "SMART_NEWS")) {
            url = "https://m.smart-api.example/smart/api/v2/msg/smartNewsList";
        } else if (TextUtils.equals(messageType.getCategory(), "MALL_NEWS")) {
            url = "https://m.smart-api.example/smart/api/v2/msg/mallNewsList";
        }
        return get(url, bean);
    }

    /**
     * 创建/编辑家庭
     *
     * @param params residenceId
     */
    public static <T extends BaseModel> Observable<T> saveHome(Class<T> bean, HttpParams params) {
        return post("https://m.smart-api.example/smart/api/v2/comm/residenceSave", params, bean);
    }

    /**
     * 房间类型
     */
    public static <T extends BaseModel> Observable<T> roomType(Class<T> bean) {
        return get("https://m.smart-api.example/smart/api/v2/comm/roomTypeList", bean);
    }

    /**
     * 添加房间
     */
    public static <T extends BaseModel> Observable<T> saveRoom(Class<T> bean, HttpParams params) {
        if (params == null) params = new HttpParams();
        if (TextUtils.equals(fromPoint, "YsqApp")) {
            // extRoomDir 房间表的名字
            params.put("extRoomDir", SmartHomeActivity.roomDir, true);
        }
        return post("https://m.smart-api.example/smart/api/v2/comm/houseSave", params, bean);
    }

    /**
     * 房间列表
     */
    public static <T extends BaseModel> Observable<T> getRoomList(Class<T> bean, HttpParams params) {
        if (params == null) params = new HttpParams();
        if (TextUtils.equals(fromPoint, "YsqApp")) {
            // extRoomDir 房间表的名字
            params.put("extRoomDir", SmartHomeActivity.roomDir, true);
        }
        return post("https://m.smart-api.example/smart/api/v2/comm/houseList", params, bean);
    }

    /**
     * 删除房间
     */
    public static <T extends BaseModel> Observable<T> delRoom(Class<T> bean, HttpParams params) {
        return post("https://m.smart-api.example/smart/api/v2/comm/delHouse", params, bean);
    }

    /**
     * 获取待申请设备列表
     */
    public static <T extends BaseModel> Observable<T> deviceApplyings(Class<T> bean) {
        return get("https://m.smart-api.example/smart/api/v2/device/deviceApplyings", bean);
    }

    /**
     * 查看用户申请的列表
     */
    public static <T extends BaseModel> Observable<T> authoringList(Class<T> bean) {
        return get("https://m.smart-api.example/smart/api/v2/device/authoringList", bean);
    }


    /**
     * 添加设备分享
     */
    public static <T extends BaseModel> Observable<T> shareDeviceAdd(Class<T> bean, HttpParams params) {
        // The sharing endpoints post the caller's params, changed only by the added token, sc and
        // fromPoint.
        return post("https://m.smart-api.example/smart/api/v2/device/shareAdd", params, bean);
    }

    /**
     * 用户自己删除自己共享的设备
     */
    public static <T extends BaseModel> Observable<T> shareMemberDelete(Class<T> bean, HttpParams params) {
        return post("https://m.smart-api.example/smart/api/v2/device/shareMemberDelete", params, bean);
    }

    /**
     * 删除设备分享
     */
    public static <T extends BaseModel> Observable<T> shareDeviceDelete(Class<T> bean, HttpParams params) {
        return post("https://m.smart-api.example/smart/api/v2/device/shareDelete", params, bean);
    }


    /**
     * 我共享的设备
     */
    public static <T extends BaseModel> Observable<T> myDevicesShare(Class<T> bean) {
        return get("https://m.smart-api.example/smart/api/v2/device/shareList", bean);
    }


    /**
     * 判断家庭所在小区是否为yis小区，并返回是否有物业绑定
     */
    public static <T extends BaseModel> Observable<T> checkResidenceByExtRoomDir(Class<T> bean, HttpParams params) {
        if (params == null) params = new HttpParams();
        if (TextUtils.equals(fromPoint, "YsqApp")) {
            // extRoomDir 房间表的名字
            params.put("extRoomDir", SmartHomeActivity.roomDir, true);
        }
        return post("https://m.smart-api.example/smart/api/v2/comm/checkResidenceByExtRoomDir", params, bean);
    }

    /**
     * 家庭列表(供选择绑定)
     */
    public static <T extends BaseModel> Observable<T> residenceSelecting(Class<T> bean, HttpParams params) {
        if (params == null) params = new HttpParams();
        if (TextUtils.equals(fromPoint, "YsqApp")) {
            // extRoomDir 房间表的名字
            params.put("extRoomDir", SmartHomeActivity.roomDir, true);
        }
        // selecting=true is added after the room directory and for every fromPoint, replacing any
        // caller value.
        params.put("selecting", true, true);
        return post("https://m.smart-api.example/smart/api/v2/comm/residenceSelecting", params, bean);
    }

    /**
     * 主机控制
     */
    public static <T extends BaseModel> Observable<T> mainSummary(Class<T> bean, HttpParams params) {
        return post("https://m.smart-api.example/smart/api/v2/device/mainSummary", params, bean);
    }

    /**
     * 切换宿主和房屋的绑定
     */
    public static <T extends BaseModel> Observable<T> changeBindingHostAndHouse(Class<T> bean, RequestBody body) {
        // Uses the RequestBody put, so the body goes out as given with no token or fromPoint.
        // changeBindingHostAndHouse, bindingHostAndHouse and getBindingHostAndHouse share one
        // relation path and differ only by HTTP method.
        return put(BASE_USER + "/v2/house/things/relation", body, bean);
    }

    /**
     * 宿主和房屋 解除/绑定
     */
    public static <T extends BaseModel> Observable<T> bindingHostAndHouse(Class<T> bean, RequestBody body) {
        return post(BASE_USER + "/v2/house/things/relation", body, bean);
    }

    /**
     * 已经绑定的宿主和房屋信息
     */
    public static <T extends BaseModel> Observable<T> getBindingHostAndHouse(Class<T> bean, HttpParams params) {
        // Goes through get2, so only the caller's params are sent, without token, sc or fromPoint.
        return get2(BASE_USER + "/v2/house/things/relation", params, bean);
    }

    /***************************************以下为物业绑定报修相关接口************************************************/
    /**
     * 我的房间号列表
     */
    public static <T extends BaseModel> Observable<T> getMyHouses(Class<T> bean, HttpParams params) {
        // Posts to the BASE_USER base rather than the account base, with the usual token, sc and
        // fromPoint.
        return post(BASE_USER + "/client/info/my-house-list", params, bean);


    }
}
