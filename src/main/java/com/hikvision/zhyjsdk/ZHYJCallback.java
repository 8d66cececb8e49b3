/*
 * Defines one success or failure callback shape. Its empty sub-interfaces only give each intercom
 * operation its own type name.
 */
package com.hikvision.zhyjsdk;

/**
 * 对讲操作的结果回调：成功带消息，失败带错误码（ZHYJConstants.LocalErrorCode 或服务端的 code）。
 */
public interface ZHYJCallback {
    void onSuccess(String msg);

    void onFailure(int code);

    /**
     * Adds no methods; it only gives the answer callback a distinct type.
     */
    interface Answer extends ZHYJCallback {
    }

    interface HangUp extends ZHYJCallback {
    }

    interface Refuse extends ZHYJCallback {
    }

    interface RemoteUnlock extends ZHYJCallback {
    }

    interface SendDeviceCommand extends ZHYJCallback {
    }
}
