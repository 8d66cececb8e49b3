/*
 * Builds a lower-case initials string from any text, using pinyin4j to read each Chinese
 * character.
 */
package cn.galdetix.albs.picker.model;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 汉字转拼音首字母。
 */
public class FirstLetterUtil {

    /**
     * 每个汉字取拼音首字母（小写，多音字取第一个读音），其他字符原样转小写，例如 "北京" 得到 "bj"。
     */
    public static String getAllFirstLetter(String str) {
        StringBuilder sb = new StringBuilder();
        if (str != null) {
            for (char c : str.toCharArray()) {
                String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c);
                // A character with no reading, such as a digit or Latin letter, is kept as itself
                // in lower case, so "A1" gives "a1"; null input gives "".
                sb.append(pinyins != null && pinyins.length > 0 ? pinyins[0].charAt(0) : Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }
}
