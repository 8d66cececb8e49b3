/*
 * Thin wrapper over TextView.setLetterSpacing, which needs API 21 or later.
 */
package cn.galdetix.abase.utils;

import android.widget.TextView;

public class TextViewUtils {

    /**
     * 设置字间距（单位 em，负值收紧），用于放下较长的文字。
     */
    public static void ChangeSpace(TextView textView, float spacing) {
        textView.setLetterSpacing(spacing);
    }
}
