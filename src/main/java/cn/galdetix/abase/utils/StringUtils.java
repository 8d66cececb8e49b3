/*
 * Blank-string check that treats text made only of whitespace as empty.
 */
package cn.galdetix.abase.utils;

public class StringUtils {

    /**
     * null、空串或只有空白字符时为 true。
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
