/*
 * Sends requests through one shared AsyncHttpClient. getAuthorizationToken posts form credentials
 * and passes the raw response to the caller's handler. Later calls add whatever was set through
 * setAuthorization as an Authorization header. JSON bodies go through post, and handler parses the
 * response text into a JSONObject for a NetCallback. Every path first goes through
 * HostInterceptor.rewrite.
 */
package com.hikvision.zhyjsdk.asynchttp.impl;

import cn.galdetix.abase.network.http.HostInterceptor;

import com.hikvision.zhyjsdk.ZHYJCallInfo;
import com.hikvision.zhyjsdk.ZHYJConstants;
import com.hikvision.zhyjsdk.ZHYJConstants.IBuildingTransparentURL;
import com.hikvision.zhyjsdk.asynchttp.callback.NetCallback;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 海康云开放平台（IBuildingTransparentURL）的请求。先以 client_id/secret 取 oauth token，setAuthorization
 * 之后的请求都带上 "Authorization"。回调在发起请求的线程（主线程）上执行。
 */
public class HttpBussiness {
    /**
     * Created eagerly, so every caller shares the one instance and its client.
     */
    private static final HttpBussiness instance = new HttpBussiness();
    /**
     * Static and read by headers() when each request is built. A request built before
     * setAuthorization therefore goes out without the header.
     */
    private static String authorization;
    private final AsyncHttpClient client = new AsyncHttpClient();

    public static HttpBussiness getInstance() {
        return instance;
    }

    /**
     * "token_type access_token"，如 "bearer 0a1b…"。
     */
    public static void setAuthorization(String value) {
        authorization = value;
    }

    /**
     * Adds no Authorization header and uses the caller's raw handler, so reading the token
     * response is up to the caller.
     */
    public void getAuthorizationToken(String clientId, String clientSecret, TextHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("client_id", clientId);
        params.put("client_secret", clientSecret);
        params.put("grant_type", "client_credentials");
        // The three fields go as a form-encoded POST body.
        client.post(url(IBuildingTransparentURL.get_Authorization_path), params, handler);
    }

    /**
     * 萤石账号：data.appKey、data.token。
     */
    public void getEZAppkeyAndToken(TextHttpResponseHandler handler) {
        // The context passed is null, so the request is not grouped under a context for
        // cancellation. No query parameters are sent.
        client.get(null, url(IBuildingTransparentURL.EZ_APPKEY_path), headers(), null, handler);
    }

    /**
     * 呼叫信令：operation 为 answer、hangUp 或 reject，带上被呼叫的房间。
     */
    public void callOperation(ZHYJCallInfo callInfo, String operation, NetCallback callback) {
        // Every field comes from callInfo, except cmdType, which is the operation argument.
        JSONObject body = new JSONObject();
        try {
            body.put("deviceSerial", callInfo.getDeviceSN());
            body.put("cmdType", operation);
            body.put("periodNumber", callInfo.getPeriodNumber());
            body.put("buildingNumber", callInfo.getBuildingNumber());
            body.put("unitNumber", callInfo.getUnitNumber());
            body.put("floorNumber", callInfo.getFloorNumber());
            body.put("roomNumber", callInfo.getRoomNum());
            body.put("devIndex", callInfo.getDevIndex());
            body.put("unitType", callInfo.getUnitType());
        } catch (JSONException e) {
            // Reports the error locally with JSON_ERROR, and no request is sent.
            callback.onFailure(ZHYJConstants.LocalErrorCode.JSON_ERROR, e);
            return;
        }
        // Runs only when the whole body was built.
        post(IBuildingTransparentURL.callOperation, body, callback);
    }

    /**
     * 远程控制门口机，command 为 "open"（开锁）。
     */
    public void unLock(String deviceSN, String command, NetCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("deviceSerial", deviceSN);
            body.put("command", command);
        } catch (JSONException e) {
            callback.onFailure(ZHYJConstants.LocalErrorCode.JSON_ERROR, e);
            return;
        }
        post(IBuildingTransparentURL.getUnLock, body, callback);
    }

    /**
     * 设备当前的呼叫状态：data.callStatus 为 ring、onCall 或 idle。
     */
    public void getCallStatus(String deviceSN, NetCallback callback) {
        RequestParams params = new RequestParams();
        params.put("deviceSerial", deviceSN);
        // Unlike post, this sends deviceSerial as a query parameter on a GET and adds no body.
        client.get(null, url(IBuildingTransparentURL.getCallStatus), headers(), params, handler(callback));
    }

    private void post(String url, JSONObject body, NetCallback callback) {
        // The body is the JSON text with a JSON content type, and the same type is passed again to
        // client.post.
        StringEntity entity = new StringEntity(body.toString(), ContentType.APPLICATION_JSON);
        client.post(null, url(url), headers(), entity, "application/json", handler(callback));
    }

    private static Header[] headers() {
        // With no stored authorization an empty array is used, so the request has no Authorization
        // header at all.
        return authorization == null ? new Header[0] : new Header[]{new BasicHeader("Authorization", authorization)};
    }

    /**
     * 服务器地址设置（HostInterceptor）。
     */
    private static String url(String url) {
        return HostInterceptor.rewrite(url);
    }

    private static TextHttpResponseHandler handler(NetCallback callback) {
        return new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                JSONObject data;
                try {
                    // A success status whose body is not a JSON object, such as an empty body or
                    // plain text, is reported as a failure with JSON_ERROR.
                    data = new JSONObject(response);
                } catch (JSONException e) {
                    callback.onFailure(ZHYJConstants.LocalErrorCode.JSON_ERROR, e);
                    return;
                }
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                // The HTTP status is passed on unchanged (0 when no connection was made), and the
                // response text is dropped.
                callback.onFailure(statusCode, throwable);
            }
        };
    }
}
