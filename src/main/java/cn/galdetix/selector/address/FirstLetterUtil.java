/*
 * Returns the upper-cased first character of the initials string from the picker model's
 * FirstLetterUtil, or an empty string when that string is empty.
 */
package cn.galdetix.selector.address;

import android.content.Context;

/**
 * 地址列表的字母索引：取第一个字的拼音首字母（大写）。
 */
public class FirstLetterUtil {

    public FirstLetterUtil(Context context) {
    }

    public String getFirstLetter(String str) {
        String letters = cn.galdetix.albs.picker.model.FirstLetterUtil.getAllFirstLetter(str);
        return letters.isEmpty() ? "" : letters.substring(0, 1).toUpperCase();
    }
}
