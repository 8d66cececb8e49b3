package com.gc.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the smart-home screens.
 */
public class RxToast {
    /**
     * An error message, to be shown by the caller; withIcon is kept for the callers' form (a plain
     * toast has no icon).
     */
    public static Toast error(Context context, String message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }
}
