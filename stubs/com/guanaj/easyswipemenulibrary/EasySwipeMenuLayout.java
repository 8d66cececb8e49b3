// Stand-in for EasySwipeMenuLayout (com.guanaj.easyswipemenulibrary, not served by any registry): a
// row whose first child is the content and whose other children form a menu on the right, shown by
// swiping the row to the left and hidden again by swiping it to the right.
package com.guanaj.easyswipemenulibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class EasySwipeMenuLayout extends LinearLayout {
    private final int touchSlop;
    private float downX;

    public EasySwipeMenuLayout(Context context) {
        this(context, null);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showMenu(false);
    }

    private void showMenu(boolean show) {
        for (int i = 1; i < getChildCount(); i++) getChildAt(i).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downX = event.getX();
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop) {
            showMenu(event.getX() < downX);
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }
}
