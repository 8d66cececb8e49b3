/*
 * Hosts an AWeekTimeSelector view in a dialog anchored to the bottom of the screen, full width and
 * 450dp tall. init creates the selector before any setter can run, so the listener and provider
 * setters just forward to it. The selector's dismiss callback closes the dialog, showing the
 * dialog calls the selector's OnShow, and the back key goes to the selector's onBack. The static
 * show helper builds, wires and shows a dialog in one call.
 */
package cn.galdetix.selector.time;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import cn.galdetix.selector.DevUtils;
import cn.galdetix.selector.R;

/**
 * 底部弹窗样式
 */
public class AWeekTimeSelectorDialog extends Dialog {

    private AWeekTimeSelector selector;

    public AWeekTimeSelectorDialog(Context context) {
        super(context, R.style.bottom_dialog);
        init(context);
    }

    /**
     * Unlike the one-argument constructor, this one passes no theme, so the bottom_dialog style is
     * not applied, though init still sets the window size and bottom gravity.
     */
    public AWeekTimeSelectorDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        selector = new AWeekTimeSelector(context);
        /*关闭回调*/
        selector.setOnDismissListener(AWeekTimeSelectorDialog.this::dismiss);
        setContentView(selector.getView());
        /*设置窗口*/
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = DevUtils.dp2px(context, 450.0F);
        // The changed attributes take effect only once they are written back here.
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        /*显示时的逻辑*/
        this.setOnShowListener(dialog -> selector.OnShow());
    }

    public void setOnAWeekTimeSelectedListener(AWeekTimeSelector.OnAWeekTimeSelectedListener resultListener) {
        selector.setOnAWeekTimeSelectedListener(resultListener);
    }

    public void setAWeekTimeProvider(AWeekTimeSelector.AWeekTimeProvider provider) {
        selector.setAWeekTimeProvider(provider);
    }

    public static AWeekTimeSelectorDialog show(Context context, AWeekTimeSelector.OnAWeekTimeSelectedListener resultListener) {
        AWeekTimeSelectorDialog dialog = new AWeekTimeSelectorDialog(context);
        dialog.selector.setOnAWeekTimeSelectedListener(resultListener);
        dialog.show();
        return dialog;
    }

    /**
     * super.onBackPressed is not called, so the back key does not cancel the dialog from here;
     * what happens depends only on selector.onBack.
     */
    @Override
    public void onBackPressed() {
        selector.onBack();
    }
}
