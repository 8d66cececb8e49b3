/*
 * Receives the result of one HTTP call: the parsed JSON object on success, or an error code and
 * cause on failure.
 */
package com.hikvision.zhyjsdk.asynchttp.callback;

import org.json.JSONObject;

/**
 * 开放平台接口的结果：成功时为返回的 JSON（code、message、success、data），失败时为 HTTP 状态码（0 为连不上）。
 */
public interface NetCallback {
    void onSuccess(JSONObject data);

    void onFailure(int errorCode, Throwable e);
}
