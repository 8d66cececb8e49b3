/*
 * Thin wrapper that passes a toast message and context straight to ToastUtils.
 */
package cn.galdetix.selector;

import android.content.Context;

import cn.galdetix.abase.utils.ToastUtils;

/**
 * 选择器的提示，同 abase ToastUtils。
 */
public class SelectorToastUtils {
    public static void showToast(Context context, String msg) {
        ToastUtils.showToast(context, msg);
    }
}
