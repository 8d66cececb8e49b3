/*
 * Status view for network request results: a vertical, centred layout with an 80dp image above a
 * line of text, both built in code. Every constructor runs init to add the two children, so the
 * setters and show methods can rely on them existing. The show methods make the layout visible and
 * set both message and image. hideTips removes it from layout, and the plain setters change
 * content without touching visibility.
 */
package cn.galdetix.amain.yicommunity.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.utils.UiUtils;

/**
 * Description: 网络请求显示的View。
 * (1)显示tips的时候，出现图标和文案。
 * (2)根据实际情况，支持图片、文案的自定义。
 */

public class NetworkRequestLinearLayout extends LinearLayout {
    private ImageView imageView;
    private TextView textView;

    public NetworkRequestLinearLayout(Context context) {
        super(context);
        // All constructors funnel here; attrs is passed along but init reads nothing from it.
        init(context, null);
    }

    public NetworkRequestLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NetworkRequestLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        int imageWidth = UiUtils.dip2px(80);
        int imageHeight = UiUtils.dip2px(80);
        LayoutParams layoutParams = new LayoutParams(imageWidth, imageHeight);
        imageView = new ImageView(context);
        imageView.setLayoutParams(layoutParams);
        addView(imageView);

        // The text wraps its content, and the top margin keeps it 20dp below the image.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView = new TextView(context);
        params.topMargin = UiUtils.dip2px(20);
        textView.setLayoutParams(params);
        addView(textView);
    }

    /*设置Tips的文字*/
    public void setTipsMessage(String message) {
        textView.setText(message);
    }

    /*设置Tips的图片*/
    public void setTipsImage(@DrawableRes int resId) {
        imageView.setImageResource(resId);
    }

    /**
     * Unlike the setters, this also makes the layout visible, so it works after hideTips.
     */
    public void showTips(String message, @DrawableRes int resId) {
        setVisibility(View.VISIBLE);
        textView.setText(message);
        imageView.setImageResource(resId);
    }

    public void showDefaultEmptyTips() {
        setVisibility(View.VISIBLE);
        textView.setText("暂无数据");
        imageView.setImageResource(R.drawable.ic_empty_state_200px);
    }

    public void showDefaultErrorTips() {
        setVisibility(View.VISIBLE);
        // The message invites a retry, but no click handling is set in this class.
        textView.setText("出错啦......点击重试");
        imageView.setImageResource(R.drawable.ic_message_empty_state_gray_200px);
    }

    /*隐藏Tips*/
    public void hideTips() {
        // GONE rather than INVISIBLE, so the hidden view takes up no space.
        setVisibility(View.GONE);
    }
}
