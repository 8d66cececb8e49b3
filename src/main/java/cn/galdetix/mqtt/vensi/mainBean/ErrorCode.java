/*
 * Maps a reply code string to a Chinese message for display. The two named constants and a fixed
 * set of literal codes each return a text, and any other code falls back to 未知错误！.
 */
package cn.galdetix.mqtt.vensi.mainBean;

/**
 * 成功 00000
 * 未响应 00001
 */

public class ErrorCode {
    public final static String SUCCESSFUL = "00000";
    public final static String NO_RESPONSE = "00001";

    /**
     * A Java string switch calls hashCode on its argument, so a null errorCode throws
     * NullPointerException instead of reaching default.
     */
    public static String getErrorCodeContent(String errorCode) {
        String content = "";
        switch (errorCode) {
            case SUCCESSFUL:
                content = "成功";
                break;
            case NO_RESPONSE:
                content = "未响应";
                break;
            // "1024" and "10001" both give 用户已存在; matching is exact, so "01024" or a value with
            // spaces falls to default.
            case "1024":
                content = "用户已存在";
                break;
            case "10001":
                content = "用户已存在";
                break;
            case "10002":
                content = "用户名或密码错误";
                break;
            case "10006":
                content = "用户名是空的";
                break;
            case "10007":
                content = "密码是空的";
                break;
            case "10008":
                content = "email 是空的";
                break;
            // Codes are compared as exact strings, so a letter is fine here but case matters:
            // "1000B" would reach default.
            case "1000b":
                content = "session_id 超时";
                break;
            case "10011":
                content = "无效的数据";
                break;
            case "10014":
                content = "用户已登录";
                break;
            case "10015":
                content = "用户未登录";
                break;
            case "10017":
                content = "等待管理员同意";
                break;
            case "10023":
                content = "用户没有权限";
                break;
            case "10025":
                content = "管理员还没有同意该用户绑定网关";
                break;
            default:
                content = "未知错误！";
                break;
        }
        return content;
    }
}
