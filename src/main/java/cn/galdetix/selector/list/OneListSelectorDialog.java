/*
 * Wraps OneListSelector in a Dialog placed at the bottom of the screen, at full width and a fixed
 * height from DevUtils.dp2px of 256. Cancel and a successful confirm in the selector both close
 * the dialog through its dismiss listener. The result listener and the lists are passed straight
 * through to the selector.
 */
package cn.galdetix.selector.list;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import cn.galdetix.selector.DevUtils;
import cn.galdetix.selector.ItemModel;
import cn.galdetix.selector.R;

import java.util.List;

public class OneListSelectorDialog extends Dialog {

    private OneListSelector selector;

    public OneListSelectorDialog(@NonNull Context context) {
        super(context, R.style.bottom_dialog);
        init(context);
    }

    /**
     * Unlike the other constructor, this one applies no bottom_dialog style, only the given cancel
     * settings.
     */
    public OneListSelectorDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(@NonNull Context context) {
        selector = new OneListSelector(context);
        // Set here so that the selector's cancel button and a successful confirm close this
        // dialog.
        selector.setOnDismissListener(() -> dismiss());
        setContentView(selector.getView());
        //noinspection ConstantConditions
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = DevUtils.dp2px(context, 256f);
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
    }

    public void setOnResultListener(OneListSelector.OnResultListener resultListener) {
        selector.setOnResultListener(resultListener);
    }

    public void setOneList(List<ItemModel> oneList, List<ItemModel> twoList, List<ItemModel> threeList) {
        selector.setOneList(oneList, twoList, threeList);
    }

    /**
     * Sets the listener and the lists before showing the dialog, and returns it so the caller can
     * dismiss it later.
     */
    public static OneListSelectorDialog show(Context context, List<ItemModel> oneList, List<ItemModel> twoList, List<ItemModel> threeList,
                                             OneListSelector.OnResultListener resultListener) {
        OneListSelectorDialog dialog = new OneListSelectorDialog(context);
        dialog.selector.setOnResultListener(resultListener);
        dialog.selector.setOneList(oneList, twoList, threeList);
        dialog.show();
        return dialog;
    }

}
