/*
 * Tells whether an EditText's text is taller than its visible area and can move vertically.
 */
package cn.galdetix.abase.utils;

import android.widget.EditText;

public class ScrollUtils {

    /**
     * 编辑框内容是否超出可见高度，能在竖直方向滚动。
     */
    public static boolean canVerticalScroll(EditText editText) {
        if (editText.getLayout() == null) {
            return false;
        }
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight();
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        // Content height minus visible height; 0 means the text fits exactly, and a negative value
        // means it is shorter.
        int scrollDifference = scrollRange - scrollExtent;
        if (scrollDifference == 0) {
            return false;
        }
        // Example: with 50 px of overflow and scrollY 0, 0 < 49 gives true; with text 30 px
        // shorter, 0 < -31 gives false.
        return scrollY > 0 || scrollY < scrollDifference - 1;
    }
}
