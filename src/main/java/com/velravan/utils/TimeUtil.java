/*
 * Formats, parses and compares times held as strings or millisecond values. Two shared static
 * formatters serve the fixed "yyyy-MM-dd HH:mm:ss" and "HH:mm" patterns. The other methods build a
 * SimpleDateFormat per call from a pattern chosen by whether the input contains '-' or '/'.
 */
package com.velravan.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * <pre>
 *      desc   : 时间工具类
 * </pre>
 */
public class TimeUtil {
    private static SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm");


    /**
     * Returns "mm:ss" built from two full-format timestamps. 10:00:00 to 10:01:05 gives delta
     * 65000 ms, minute 1 and second 5, so "01:05". Minutes are not capped at 59, so 75 minutes
     * prints as "75:00". Unparseable input returns "00:00".
     */
    public static String getDurationTime(String startTime, String endTime) {
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime) || startTime.equals(endTime))
            return "00:00";
        String str = "00:00";
        try {
            Date start = mFormat.parse(startTime);
            Date end = mFormat.parse(endTime);
            long delta = end.getTime() - start.getTime();
            int minute = (int) (delta / 60 / 1000);
            int second = (int) ((delta / 1000) % 60);

            if (minute < 10)
                str = "0" + String.valueOf(minute) + ":";
            else
                str = String.valueOf(minute) + ":";

            if (second < 10)
                str += "0" + String.valueOf(second);
            else
                str += String.valueOf(second);

        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        return str;
    }

    /**
     * 延时任务工具方法,重复的延时任务应该计算出间隔时间
     *
     * @param startTime 程序开始时间
     * @param delay     延迟时间
     * @return 距离运行周期还需要的时间值
     */
    public static long getDelayDifference(long startTime, long delay) {
        // Example: started 300 ms ago with delay 1000, so 700 is returned. Once the delay has
        // elapsed the result is 0, never negative.
        long countDelay = System.currentTimeMillis() - startTime;
        if (countDelay < delay) {
            return delay - countDelay;
        } else {
            return 0;
        }
    }

    /**
     * 获取当前时间，格式：yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTime() {
        Date date = new Date();
        return mFormat.format(date);
    }

    /**
     * 获取当前时间
     *
     * @param parse 时间格式
     */
    public static String getCurrentTime(String parse) {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat(parse);
        return format.format(date);
    }

    /**
     * str 转 long
     *
     * @param time 格式：yyyy-MM-dd HH:mm:ss 或者 yyyy/MM/dd HH:mm:ss
     */
    public static long strToLong(String time) {
        String parse = "yyyy-MM-dd HH:mm:ss";
        // Any '/' in the input selects the slash pattern. A parse failure returns 0.
        if (time.indexOf("/") != -1) {
            parse = "yyyy/MM/dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(parse);
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null)
            return 0;
        return date.getTime();
    }

    /**
     * 判断是否是当天
     */
    public static boolean isToday(String time) {
        String compare = null;
        // The date prefix is formatted in the same separator style as the input. Input with
        // neither '-' nor '/' leaves compare null and returns false.
        if (time.indexOf("-") != -1) {
            compare = getCurrentTime("yyyy-MM-dd");
        }
        if (time.indexOf("/") != -1) {
            compare = getCurrentTime("yyyy/MM/dd");
        }
        return compare != null && time.startsWith(compare);
    }

    /**
     * 判断时间是否在 startTime 至 endTime 之间
     *
     * @param startTime 格式 03:30
     * @param endTime   格式 03:30
     */
    public static boolean isCurTimeIn(String startTime, String endTime) {
        // 如果开始和结束时间相等，直接返回 false
        if (startTime.equals(endTime))
            return false;
        Calendar c = Calendar.getInstance();
        int nowHour = c.get(Calendar.HOUR_OF_DAY);
        int nowMinute = c.get(Calendar.MINUTE);

        int now = nowHour * 60 + nowMinute;
        // Each time must be two-digit "HH:mm", read from indices 0 to 2 and 3 to 5.
        int start = Integer.valueOf(startTime.substring(0, 2)) * 60 + Integer.valueOf(startTime.substring(3, 5));
        int end = Integer.valueOf(endTime.substring(0, 2)) * 60 + Integer.valueOf(endTime.substring(3, 5));

        // When start is greater than end the range wraps past midnight: for 22:00 to 06:00, start
        // is 1320 and end is 360, so 23:00 (1380) matches through the first test and 05:00 (300)
        // through the second. The start is inclusive and the end exclusive.
        if (start < end) {
            return now >= start && now < end;
        } else {
            return now >= start || now < end;
        }
    }

    /**
     * 判断当前日期是否位于 startTime 至 endTime 之间
     * @param startTime 格式 ：yyyy-MM-dd 或 yyyy/MM/dd
     * @param endTime 格式 ：yyyy-MM-dd 或 yyyy/MM/dd
     */
    public static boolean isTodayIn(String startTime, String endTime) {
        try {
            String parse = "yyyy-MM-dd";
            // The separator of startTime alone picks the pattern used to parse both dates.
            if (startTime.contains("/")) {
                parse = "yyyy/MM/dd";
            }
            SimpleDateFormat sdf = new SimpleDateFormat(parse);
            Date start = sdf.parse(startTime);
            Date end = sdf.parse(endTime);
            Date now = new Date();

            // Matching either boundary day counts as inside. This is needed because the parsed
            // dates sit at midnight, and the before/after test alone would miss a day equal to
            // endTime.
            if (sdf.format(start).equals(sdf.format(now)) || sdf.format(end).equals(sdf.format(now)))
                return true;

            return start.before(now) && end.after(now);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * time转 long
     */
    public static long timeToInt(String time) {
        // Strips spaces, '-' and ':' and reads the digits as a number, so "12:30:45" becomes
        // 123045. Any other character left over makes Long.valueOf throw NumberFormatException.
        String newTime = time.replaceAll(" ", "").replaceAll("-", "").replaceAll(":", "");
        return Long.valueOf(newTime);
    }


    public static String getFormatTimeByHour(long time) {
        return hourFormat.format(new Date(time));
    }

}
