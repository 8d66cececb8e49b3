package cn.galdetix.amain.yicommunity.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

public class SystemHelper {
    /**
     * Brings the activity's task to the front (a door call arriving while the app is in the
     * background).
     */
    public static void setTopApp(Activity activity) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        manager.moveTaskToFront(activity.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
    }
}
