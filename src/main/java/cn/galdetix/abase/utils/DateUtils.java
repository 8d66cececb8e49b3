/*
 * Formats timestamps parsed in the CHINA locale against the device's current time and default time
 * zone.
 */
package cn.galdetix.abase.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * 评论/动态时间（"yyyy-MM-dd HH:mm:ss"）转为相对时间：刚刚、N分钟前、N小时前（当天）、
     * 昨天 HH:mm、MM-dd HH:mm（当年），更早为 yyyy-MM-dd。无法解析时原样返回。
     */
    public static String formatCommentDate(String createTime) {
        // null gives an empty label rather than the text "null".
        if (createTime == null) {
            return "";
        }
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(createTime);
        } catch (ParseException e) {
            return createTime;
        }
        // diff is negative for future times; such a time skips every relative label and falls
        // through to the dated formats.
        long diff = System.currentTimeMillis() - date.getTime();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        boolean sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
        // A day-of-year difference only means something within one year, which is why each use
        // also checks sameYear.
        int dayDiff = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (diff >= 0 && diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff >= 0 && diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        } else if (diff >= 0 && sameYear && dayDiff == 0) {
            return diff / (60 * 60 * 1000L) + "小时前";
        } else if (diff >= 0 && sameYear && dayDiff == 1) {
            return new SimpleDateFormat("昨天 HH:mm", Locale.CHINA).format(date);
        } else if (sameYear) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
