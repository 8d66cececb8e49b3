/*
 * Shows a short message in a Snackbar with white text, tinted by severity, through one shared show
 * method used by the three public entry points. When a Snackbar cannot be built, it falls back to
 * a Toast.
 */
package cn.galdetix.abase.common;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.galdetix.abase.BaseApp;

/**
 * 成功、警告、错误三种提示条（Snackbar，背景色区分）。
 * view 为空（例如 Fragment 的视图已销毁）或不在任何父布局中时改用 Toast，不抛异常。
 */
public class DialogHelper {
    private static final int COLOR_SUCCESS = 0xFF388E3C;
    private static final int COLOR_WARNING = 0xFFF57C00;
    private static final int COLOR_ERROR = 0xFFD32F2F;

    private DialogHelper() {
    }

    public static void successSnackbar(View view, String msg) {
        show(view, msg, COLOR_SUCCESS);
    }

    public static void warningSnackbar(View view, String msg) {
        show(view, msg, COLOR_WARNING);
    }

    public static void errorSnackbar(View view, String msg) {
        show(view, msg, COLOR_ERROR);
    }

    private static void show(View view, String msg, int color) {
        Snackbar snackbar;
        try {
            // A null message is shown as an empty string rather than passed to Snackbar.make.
            snackbar = view == null ? null : Snackbar.make(view, msg == null ? "" : msg, Snackbar.LENGTH_SHORT);
        } catch (IllegalArgumentException e) {
            // 视图不在任何可放提示条的父布局中
            snackbar = null;
        }
        if (snackbar == null) {
            // Without a view the application Context is used, which is null until BaseApp.onCreate
            // has run; in that case nothing is shown.
            Context context = view != null ? view.getContext() : BaseApp.mContext;
            if (context != null) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(color);
        // The text view is looked up by the support library's id and may be absent, so its colour
        // is set only when found.
        TextView text = snackbarView.findViewById(android.support.design.R.id.snackbar_text);
        if (text != null) {
            text.setTextColor(Color.WHITE);
        }
        snackbar.show();
    }
}
