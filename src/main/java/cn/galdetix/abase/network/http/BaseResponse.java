/*
 * Holds the decoded response envelope. Only code 200 counts as success; every other code fails,
 * including a missing code, which stays at 0.
 */
package cn.galdetix.abase.network.http;

/**
 * 商城接口（v1/...）的返回体 {code, message, data}，code 为 200 表示成功。
 */
public class BaseResponse<T> {
    private int code;
    private String message;
    private T data;

    public boolean isSuccessful() {
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
