/*
 * Converts a push time string to epoch milliseconds, using a new SimpleDateFormat on each call
 * with the default time zone and locale.
 */
package cn.galdetix.apush;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class PushTimeUtils {
    /**
     * 按 pattern 把推送中的时间（本地时区）转成毫秒；格式不符时抛出 ParseException。
     */
    public static long getString2Millis(String dateString, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern).parse(dateString).getTime();
    }
}
