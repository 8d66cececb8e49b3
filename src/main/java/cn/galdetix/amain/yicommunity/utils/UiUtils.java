package cn.galdetix.amain.yicommunity.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import cn.galdetix.amain.yicommunity.App;

/**
 * Resource and size helpers on the application context.
 */
public class UiUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static Resources getResource() {
        return App.mContext.getResources();
    }

    public static Drawable getDrawalbe(int resId) {
        return ContextCompat.getDrawable(App.mContext, resId);
    }

    /**
     * A dimension in whole pixels.
     */
    public static int getDimens(int resId) {
        return getResource().getDimensionPixelSize(resId);
    }

    public static int dip2px(float dp) {
        return (int) (dp * getResource().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Runs the task on the main thread after the delay.
     */
    public static void postDelayed(Runnable task, long delayMillis) {
        HANDLER.postDelayed(task, delayMillis);
    }
}
