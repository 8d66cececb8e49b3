/*
 * Shows long toasts through one shared static Toast, cancelling any toast still on screen so that
 * repeated calls replace the message instead of queueing it. The View overload runs the same call
 * through that view's message queue.
 */
package cn.galdetix.abase.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Toast工具类 频繁调用toast不会显示多次
 */
public class ToastUtils {
    public static Toast mToast;
    private static final String TAG = ToastUtils.class.getSimpleName();
    public static void showToast(Context mContext, String msg) {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        // The text is set on its own after creation, with null passed to makeText as the initial
        // text.
        mToast = Toast.makeText(mContext, null, Toast.LENGTH_LONG);
        mToast.setText(msg);
        mToast.show();
    }

    public static void showToast(View view, Context mContext, String msg) {
        // View.postDelayed runs the runnable on the view's UI thread after 1 ms, so callers on
        // worker threads can use this overload.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mContext != null) {
                    showToast(mContext, msg);
                }
            }
        }, 1);
    }
}
