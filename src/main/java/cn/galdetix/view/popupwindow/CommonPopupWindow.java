/*
 * Builds a focusable PopupWindow from a layout and dims the hosting Activity's window while it is
 * shown. Builder stores the layout, size, dim level, outside-touch flag and a binding callback.
 * create() inflates the layout, constructs the window, and then hands the inflated view to the
 * callback. Each show override applies the dim level after showing, and dismiss sets the alpha
 * back to 1.
 */
package cn.galdetix.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 通用弹窗，由 Builder 创建：布局、宽高、背景透明度（小于 1 时显示期间调暗所在 Activity）、点外部是否关闭，
 * 以及创建时回调 ViewInterface.getChildView 绑定布局内容。
 */
public class CommonPopupWindow extends PopupWindow {
    private final Context context;
    /**
     * The alpha applied to the Activity window while the popup is shown; a value of 1 or more
     * leaves the window untouched.
     */
    private final float backGroundLevel;

    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    private CommonPopupWindow(Context context, View contentView, int width, int height, float backGroundLevel) {
        // The final true makes the popup focusable.
        super(contentView, width, height, true);
        this.context = context;
        this.backGroundLevel = backGroundLevel;
        // 需要背景，点外部关闭才对所有系统版本生效
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        setWindowAlpha(backGroundLevel);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setWindowAlpha(backGroundLevel);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setWindowAlpha(1f);
    }

    private void setWindowAlpha(float alpha) {
        // Returns early for contexts that are not Activities, and whenever both the requested
        // alpha and the configured level are 1 or more. For example, level 0.5 dims the window to
        // 0.5 on show and resets it to 1 on dismiss, while level 1 never touches the window.
        if (!(context instanceof Activity) || alpha >= 1f && backGroundLevel >= 1f) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        // The attributes object is edited and then written back with setAttributes so the new
        // alpha takes effect.
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    public static class Builder {
        private final Context context;
        @LayoutRes
        private int layoutResId;
        /**
         * Defaults are wrap content, no dimming, and dismiss on an outside touch.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private float backGroundLevel = 1f;
        private boolean outsideTouchable = true;
        private ViewInterface viewInterface;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(@LayoutRes int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * 0（全暗）到 1（不变）。
         */
        public Builder setBackGroundLevel(float level) {
            this.backGroundLevel = level;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            this.outsideTouchable = touchable;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface listener) {
            this.viewInterface = listener;
            return this;
        }

        public CommonPopupWindow create() {
            // setView must have been called, because layoutResId 0 is not a layout that can be
            // inflated.
            View view = LayoutInflater.from(context).inflate(layoutResId, null);
            CommonPopupWindow popupWindow = new CommonPopupWindow(context, view, width, height, backGroundLevel);
            popupWindow.setOutsideTouchable(outsideTouchable);
            // The callback runs after the window exists but before it is shown. It gets the
            // inflated root and the layout id, so one callback can serve several layouts.
            if (viewInterface != null) {
                viewInterface.getChildView(view, layoutResId);
            }
            return popupWindow;
        }
    }
}
