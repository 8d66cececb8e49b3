/*
 * Hides the soft keyboard using the window token of the given view.
 */
package cn.galdetix.abase.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardUtils {

    /**
     * 收起软键盘。view 为 null 时不做处理。
     */
    public static void hideKeybord(View view, Context context) {
        // A null context also returns early, and so does a missing input method service below.
        if (view == null || context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
