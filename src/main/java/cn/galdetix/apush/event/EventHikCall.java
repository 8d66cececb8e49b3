/*
 * Holds a HikDoorCallBean in a public field, with three string constants naming call actions, so
 * one object carries a door-call update.
 */
package cn.galdetix.apush.event;

import cn.galdetix.apush.HikDoorCallBean;

public class EventHikCall {
    public static final String HIK_CALL_REQUEST = "request";//请求通话
    public static final String HIK_CALL_CANCEL = "cancel";//访客取消呼叫
    public static final String HIK_CALL_HANGUP = "hangUp";//挂断电话

    public HikDoorCallBean callBean;

    public EventHikCall(HikDoorCallBean callBean) {
        this.callBean = callBean;
    }
}
