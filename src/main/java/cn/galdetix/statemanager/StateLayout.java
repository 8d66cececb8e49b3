package cn.galdetix.statemanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds the content view and the empty and error views; exactly one of them is visible.
 * Scrolling questions go to the content, so a pull-to-refresh parent still sees whether the list
 * can scroll up.
 */
public class StateLayout extends FrameLayout {
    private final View content;
    private final View emptyView;
    private final View errorView;

    StateLayout(Context context, View content, View emptyView, View errorView) {
        super(context);
        this.content = content;
        this.emptyView = emptyView;
        this.errorView = errorView;
        for (View view : new View[]{content, emptyView, errorView}) {
            if (view != null) {
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        show(content);
    }

    void show(View shown) {
        for (View view : new View[]{content, emptyView, errorView}) {
            if (view != null) {
                view.setVisibility(view == shown ? VISIBLE : GONE);
            }
        }
    }

    void showContent() {
        show(content);
    }

    void showEmpty() {
        show(emptyView);
    }

    void showError() {
        show(errorView);
    }

    /** The text goes to the first TextView of the empty view. */
    public void setEmptyText(String text) {
        setText(emptyView, text);
    }

    /** The text goes to the first TextView of the error view. */
    public void setErrorText(String text) {
        setText(errorView, text);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return content.getVisibility() == VISIBLE && content.canScrollVertically(direction);
    }

    private static void setText(View view, String text) {
        TextView textView = firstTextView(view);
        if (textView != null) {
            textView.setText(text);
        }
    }

    private static TextView firstTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = firstTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
