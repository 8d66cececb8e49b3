/*
 * Modal spinner dialog built entirely in the constructor, so its text can be set before it is
 * shown. Callers can also change how strongly the screen behind it is dimmed.
 */
package cn.galdetix.adialog.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import cn.galdetix.adialog.R;

/**
 * 加载中对话框：转圈加一行文字，点外部不消失。
 */
public class LoadingDialog extends Dialog {
    private final TextView textView;

    public LoadingDialog(Context context) {
        super(context);
        // Must come before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.adialog_loading);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            // Clears the default window background so only the layout's own drawing shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        textView = findViewById(R.id.adialog_loading_text);
    }

    public void setDimAmount(float dimAmount) {
        Window window = getWindow();
        if (window != null) {
            window.setDimAmount(dimAmount);
        }
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
