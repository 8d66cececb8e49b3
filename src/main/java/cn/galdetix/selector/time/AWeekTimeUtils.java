package cn.galdetix.selector.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AWeekTimeUtils {
    /**
     * 获取今天零点的毫秒值
     */
    public static long getTodayMillis() {
        // Formats now as yyyy-MM-dd and parses it back, which drops the time of day and gives
        // local midnight in the default time zone.
        return AWeekTimeUtils.getString2Millis(AWeekTimeUtils.getMillis2String(AWeekTimeUtils.getCurTimeLong(), "yyyy-MM-dd"), "yyyy-MM-dd");
    }

    /**
     * 根据Month获取yyyy年MM月格式字符串
     */
    public static String getMonthStr(Date month) {
        return getDate2String(month, "yyyy年MM月");
    }

    /**
     * 根据yyyy年MM月格式字符串获取Month
     */
    public static Date getMonthDate(String str) {
        return getString2Date(str, "yyyy年MM月");
    }

    /**
     * long时间毫秒转字符串
     *
     * @param milSecond millis
     * @param pattern   时间格式
     * @return 时间字符串
     */
    public static String getMillis2String(long milSecond, String pattern) {
        Date date = new Date(milSecond);
        return getDate2String(date, pattern);
    }

    /**
     * 字符串时间转为long的毫秒
     *
     * @param dateString 时间字符串
     * @param pattern    时间格式，例如：yyyy-MM-dd HH:mm
     * @return 时间毫秒
     */
    public static long getString2Millis(String dateString, String pattern) {
        return getString2Date(dateString, pattern).getTime();
    }

    /**
     * data转字符串时间
     *
     * @param date data
     * @param pattern    时间格式，例如：yyyy-MM-dd HH:mm
     * @return 时间字符串
     */
    public static String getDate2String(Date date, String pattern) {
        // A new SimpleDateFormat is built on every call because instances are not thread-safe;
        // default locale and time zone apply.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    /**
     * 字符串时间转为data对象
     *
     * @param dateString 时间字符串
     * @param pattern    时间格式，例如：yyyy-MM-dd HH:mm
     * @return data对象
     */
    public static Date getString2Date(String dateString, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        // If parsing fails, the epoch (0 ms) is returned and the stack trace is printed instead of
        // throwing.
        Date date = new Date(0);
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 获取当前时间的long值
     *
     * @return 当前时间的long值
     */
    public static long getCurTimeLong() {
        return System.currentTimeMillis();
    }

    /**
     * 获取当前时间字符串
     *
     * @param pattern 时间格式
     * @return 当前时间字符串
     */
    public static String getCurDate(String pattern) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat(pattern);
        return sDateFormat.format(new java.util.Date());
    }

    /**
     * 根据现在的时间判断是否在限制时间段
     *
     * @param startTimeStr startTimeStr
     * @param endTimeStr   endTimeStr
     * @return boolean
     */
    public static boolean getIsInPeriodByNow(String startTimeStr, String endTimeStr) {
        String today = getCurDate("yyyy-MM-dd");
        // The start and end are HH:mm times of day, joined with today's date.
        long startTime = getString2Millis(today + " " + startTimeStr, "yyyy-MM-dd HH:mm");
        long endTime = getString2Millis(today + " " + endTimeStr, "yyyy-MM-dd HH:mm");
        long nowTime = System.currentTimeMillis();
        // Both bounds are exclusive, and a range that crosses midnight (end before start) is
        // always false.
        return nowTime > startTime && nowTime < endTime;
    }

    /**
     * 根据限制的日期判断是否在限制日期段
     *
     * @param startDateStr startDateStr
     * @param endDateStr   endDateStr
     * @return boolean
     */
    public static boolean getIsInPeriodByToday(String startDateStr, String endDateStr) {
        long startDate = getString2Millis(startDateStr, "yyyy-MM-dd");
        // Adds one day (86,400,000 ms) so the whole end date counts: "2017-08-21" to "2017-08-21"
        // covers that entire day.
        long endDate = getString2Millis(endDateStr, "yyyy-MM-dd") + 24 * 60 * 60 * 1000;
        long nowTime = System.currentTimeMillis() ;
        return nowTime > startDate && nowTime < endDate;
    }
}
