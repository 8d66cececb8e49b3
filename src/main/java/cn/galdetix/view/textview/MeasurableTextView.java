/*
 * Reports the measured width and height to an optional listener after each onMeasure pass;
 * otherwise it behaves as a plain TextView.
 */
package cn.galdetix.view.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 每次测量后把测得的宽高告诉监听者的 TextView。
 */
public class MeasurableTextView extends TextView {
    private OnMeasureCalledListener onMeasureCalledListener;

    public interface OnMeasureCalledListener {
        void onMeasureCalled(int width, int height);
    }

    public MeasurableTextView(Context context) {
        super(context);
    }

    public MeasurableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasurableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnMeasureCalledListener(OnMeasureCalledListener listener) {
        this.onMeasureCalledListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure must run first, because getMeasuredWidth and getMeasuredHeight return
        // the values it has just set. A view can be measured several times per layout, so the
        // listener may fire repeatedly with different sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (onMeasureCalledListener != null) {
            onMeasureCalledListener.onMeasureCalled(getMeasuredWidth(), getMeasuredHeight());
        }
    }
}
