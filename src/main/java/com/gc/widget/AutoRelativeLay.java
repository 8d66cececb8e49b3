/*
 * Relative layout from the autolayout library that reserves room for the status bar. On every
 * measure it grows the requested height by the status bar height and sets its own top padding to
 * that height, so children start below the bar.
 */
package com.gc.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import cn.galdetix.abase.utils.ScreenUtils;

import com.zhy.autolayout.AutoRelativeLayout;

public class AutoRelativeLay extends AutoRelativeLayout {

    public AutoRelativeLay(Context context) {
        super(context);
    }

    public AutoRelativeLay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRelativeLay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutoRelativeLay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size sits in the low bits of a MeasureSpec and the mode in the high bits, so adding
        // pixels keeps the mode: an EXACTLY spec of 1000 with a 60 px bar becomes EXACTLY 1060.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec + ScreenUtils.getStatusBarHeight(getContext()));
        initStateBar(this);
    }

    public void initStateBar(View view) {
        if (19 <= Build.VERSION.SDK_INT) {
            // The top padding is replaced rather than added to, so repeated measure passes do not
            // stack it.
            view.setPadding(view.getPaddingLeft(), ScreenUtils.getStatusBarHeight(getContext()), view.getPaddingRight(), view.getPaddingBottom());
        }
    }
}
