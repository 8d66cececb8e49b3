/*
 * Keeps the intercom SIP account registered for as long as the service runs: each start registers
 * it, and destruction unregisters it.
 */
package cn.galdetix.amain.yicommunity.main.door.call;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.sipphone.sdk.SipPhone;

/**
 * 对讲 SDK 的保活服务（SDK 里 SipService 的副本，通知图标可设）：运行期间保持 SIP 账号注册，销毁时注销。
 * Android 8.0 以下以这个图标的通知留在前台；8.0 起由子类自己建通知渠道。
 */
public class SipServiceCopy extends Service {
    private int notificationIcon;

    protected void setNotificationIcon(int icon) {
        notificationIcon = icon;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Goes to the foreground only when an icon was set; with 0 the service runs in the
        // background.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && notificationIcon != 0) {
            startForeground(1, new Notification.Builder(this).setSmallIcon(notificationIcon)
                    .setContentTitle(getApplicationInfo().loadLabel(getPackageManager())).build());
        }
        SipPhone.getInstance().register();
        // START_STICKY lets the system restart the service after killing it, which runs
        // onStartCommand and registers again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        SipPhone.getInstance().unregister();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
