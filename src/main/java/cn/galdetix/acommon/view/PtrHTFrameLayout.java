/*
 * Pull-to-refresh layout that moves its content reference to a newly added child once the current
 * content view has been taken out of it.
 */
package cn.galdetix.acommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * 下拉刷新布局：ultra-ptr 的经典头部（箭头 + 文字）。
 * 内容 View 被换掉时（例如 StateManager 用 StateLayout 包住它），新加入的 View 成为内容。
 */
public class PtrHTFrameLayout extends PtrClassicFrameLayout {

    public PtrHTFrameLayout(Context context) {
        super(context);
    }

    public PtrHTFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrHTFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // The child becomes the new content only when the old content no longer has this layout as
        // its parent and the added child is not the header.
        if (mContent != null && mContent.getParent() != this && child != getHeaderView()) {
            mContent = child;
        }
    }
}
