/*
 * Switches the status bar to dark icons on Android 6.0 and above.
 */
package cn.galdetix.abase.utils.system;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusBarHelper {

    /**
     * 状态栏使用深色图标和文字（浅色状态栏背景）。Android 6.0 以下不支持，不做处理。
     */
    public static void statusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // The flag is ORed into the current visibility so that fullscreen or layout flags
            // already set stay in place.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
