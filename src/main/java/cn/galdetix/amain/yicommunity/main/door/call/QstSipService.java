/*
 * Extends SipServiceCopy to keep the door call-answering service in the foreground and to signal
 * for a restart when the app's task is removed. onStartCommand sets the icon and, on Android O and
 * later, creates a low-importance channel and calls startForeground with the notification from
 * getNotification before deferring to the parent. Tapping that notification opens the app's launch
 * activity through contentIntent.
 */
package cn.galdetix.amain.yicommunity.main.door.call;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.galdetix.acommon.event.StartSipServiceEvent;
import cn.galdetix.amain.R;

import org.greenrobot.eventbus.EventBus;

public class QstSipService extends SipServiceCopy{
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.e("QstSipService","Task removed, stop service StartSipServiceEvent send");
        // The EventBus event and the broadcast are both sent before the parent's own task-removal
        // handling runs.
        EventBus.getDefault().post(new StartSipServiceEvent());

        Intent localIntent = new Intent("com.aglhz.yicommunity.show.top.startSipService");
        sendBroadcast(localIntent);
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("QstSipService","onStartCommand startForeground start");
        setNotificationIcon(R.mipmap.ic_launcher);
        // Below Android O, no channel is created and startForeground is not called here. Only the
        // icon is set before the parent runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("运行提示", "运行提示", NotificationManager.IMPORTANCE_MIN);
            final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // If the system returns no NotificationManager, the service is not promoted to the
            // foreground, but the parent's onStartCommand still runs.
            if (manager != null) {
                manager.createNotificationChannel(channel);
                // The id is the hash of the title text, which is deterministic, so every start
                // reuses the same notification id. Pass this id to cancelNotification to remove
                // it.
                int NOTIFY_ID = "\"门禁接听服务\"正在运行".hashCode();
                startForeground(NOTIFY_ID, getNotification(this));
                Log.e("QstSipService","onStartCommand startForeground end");
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private Notification getNotification(Context context) {
        // The channel id here must match the one created in onStartCommand, or the notification
        // would have no channel on Android O and later.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this,"运行提示")
                .setSmallIcon(R.mipmap.ic_launcher)//必须要有
                .setContentTitle("\"门禁接听服务\"正在运行")//必须要有
                .setContentText("点击进入应用")//必须要有
                .setAutoCancel(true)
                .setCategory(Notification.CATEGORY_SYSTEM)
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(contentIntent(context))
                .setUsesChronometer(false);
        return notification.build();
    }

    public static void cancelNotification(Context context, int id) {
        NotificationManager manager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }

    private PendingIntent contentIntent(Context c){
        Intent i = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
        i.setPackage(null);
        // FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from outside an activity.
        // CLEAR_TOP reuses an existing instance of the launch activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier PendingIntent built here
        // with this new one.
        return PendingIntent.getActivity(c,0,i,PendingIntent.FLAG_CANCEL_CURRENT);
    }
}
