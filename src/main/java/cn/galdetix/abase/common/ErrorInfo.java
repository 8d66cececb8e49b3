/*
 * Immutable pair of a message and an error code, set once in the constructor and only read
 * afterwards.
 */
package cn.galdetix.abase.common;

/**
 * 请求失败时交给EView的错误信息：提示文字和错误码（HTTP状态码或服务器返回码，未知时为-1）。
 */
public class ErrorInfo {
    private String message;
    private int code;

    public ErrorInfo(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
