/*
 * Receives push broadcasts and decodes the message extra as a HikDoorCallBean. A call request
 * starts the call activity by class name in a new task and passes it the raw JSON. Every other
 * intercom type, including a missing one, is posted on the default EventBus as an EventHikCall.
 * Malformed or empty messages are dropped without notice.
 */
package cn.galdetix.apush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.galdetix.apush.event.EventHikCall;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.greenrobot.eventbus.EventBus;

/**
 * 推送的接收端：推送服务以广播 ACTION 送来一条消息（EXTRA_MESSAGE，门口机呼叫的 HikDoorCallBean JSON）。
 * 呼叫请求打开海康对讲界面（HikCallActivity，带上原 JSON）；取消、挂断发出 EventHikCall，由通话界面处理。
 */
public class PushReceiver extends BroadcastReceiver {
    public static final String ACTION = "cn.galdetix.apush.MESSAGE";
    public static final String EXTRA_MESSAGE = "message";
    /**
     * setClassName resolves this name inside the receiving context's package, so the activity must
     * exist there under exactly this name.
     */
    private static final String HIK_CALL_ACTIVITY = "cn.galdetix.amain.yicommunity.main.door.hikcall.HikCallActivity";

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra(EXTRA_MESSAGE);
        HikDoorCallBean callBean;
        try {
            callBean = new Gson().fromJson(message, HikDoorCallBean.class);
        } catch (JsonSyntaxException e) {
            return;
        }
        // Gson returns null for a null or empty message, and the call below would then fail on it.
        if (callBean == null) {
            return;
        }
        if (EventHikCall.HIK_CALL_REQUEST.equals(callBean.getIntercomType())) {
            // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an activity.
            context.startActivity(new Intent().setClassName(context, HIK_CALL_ACTIVITY)
                    .putExtra("HikDoorCallBean", message)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            EventBus.getDefault().post(new EventHikCall(callBean));
        }
    }
}
