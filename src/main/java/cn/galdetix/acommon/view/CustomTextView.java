/*
 * Shows text normally until a listener is armed. The next layout pass then compares the laid-out
 * line count with the given limit. If the text is longer, it is cut to that many lines with a
 * trailing ellipsis and the listener is notified once.
 */
package cn.galdetix.acommon.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 超过指定行数时截断（末尾省略号）并回调 OnHaveMoreListener，用于显示“更多”。
 * 监听只对设置后的下一次布局有效。
 */
public class CustomTextView extends TextView {
    private OnHaveMoreListener onHaveMoreListener;
    private int maxLines;

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnHaveMoreListener(OnHaveMoreListener listener, int maxLines) {
        this.onHaveMoreListener = listener;
        this.maxLines = maxLines;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The listener is taken and cleared on every layout, so it fires at most once. For
        // example, a limit of 3 with 5 laid-out lines calls it, while 3 lines drops it silently.
        OnHaveMoreListener listener = onHaveMoreListener;
        onHaveMoreListener = null;
        if (listener != null && getLineCount() > maxLines) {
            int lines = maxLines;
            // Posted because setMaxLines requests a new layout, which is deferred until this pass
            // ends. The limit is copied so a later setter call cannot change it.
            post(() -> {
                setMaxLines(lines);
                setEllipsize(TextUtils.TruncateAt.END);
                listener.onHaveMore();
            });
        }
    }

    public interface OnHaveMoreListener {
        void onHaveMore();
    }
}
