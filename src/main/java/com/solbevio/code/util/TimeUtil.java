/*
 * Parses date strings and derives calendar facts from them: day, month and year, month length, age
 * from a birthday, the week and month a day falls in, its week within the quarter, timestamps, and
 * reformatted text. Every public reader goes through parse, which tries a given pattern and then
 * the two standard ones; calendar wraps the result in a Calendar, and format writes results back
 * as yyyy-MM-dd. Each call builds its own SimpleDateFormat, because that class holds mutable
 * state.
 */
package com.solbevio.code.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具，时间字符串为 yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd
 */
public class TimeUtil {
    public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_DATE = "yyyy-MM-dd";

    // 先按给定格式，再按 yyyy-MM-dd HH:mm:ss、yyyy-MM-dd 解析；都失败返回null
    private static Date parse(String time, String pattern) {
        String[] patterns = {pattern, FORMAT_DATE_TIME, FORMAT_DATE};
        for (String p : patterns) {
            try {
                // SimpleDateFormat parses from the start of the string and may ignore trailing
                // text, so a date-time string can also match yyyy-MM-dd, and the time is then
                // dropped.
                return new SimpleDateFormat(p, Locale.US).parse(time);
            } catch (ParseException ex) {
                // 试下一个格式
            }
        }
        return null;
    }

    private static Calendar calendar(String time) {
        Calendar c = Calendar.getInstance();
        c.setTime(parse(time, FORMAT_DATE_TIME));
        return c;
    }

    private static String format(Calendar c) {
        return new SimpleDateFormat(FORMAT_DATE, Locale.US).format(c.getTime());
    }

    public static String formatTime(String time, String pattern) {
        Date date = parse(time, FORMAT_DATE_TIME);
        // Text that cannot be parsed comes back unchanged. Output uses the device's default
        // locale, while dateFormatChange writes with Locale.US.
        return date == null ? time : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String dateFormatChange(String time, String from, String to) {
        Date date = parse(time, from);
        return date == null ? time : new SimpleDateFormat(to, Locale.US).format(date);
    }

    /**
     * @return {日, 月(0起), 年}
     */
    public static int[] getDate(String time) {
        Calendar c = calendar(time);
        // For example, the 13th of March gives {13, 2, year}, because Calendar months count from
        // 0.
        return new int[]{c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH), c.get(Calendar.YEAR)};
    }

    /**
     * 该月的天数
     */
    public static int getDaysWithDate(String time) {
        // getActualMaximum takes leap years into account, so a February date gives 29 in a leap
        // year and 28 otherwise.
        return calendar(time).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static String getCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    public static String getCurDateAndTime() {
        return getCurrentTime(FORMAT_DATE_TIME);
    }

    /**
     * 根据生日算周岁
     */
    public static int getAgeThroughBirthday(String birthday) {
        Calendar birth = calendar(birthday);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // Month * 100 + day turns each date into a single comparable key. A June 15 birthday (515)
        // checked on March 13 (213) has not come round yet, so one year is subtracted.
        if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH)
                < birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }

    /**
     * 所在周（周日至周六）的起止日期
     */
    public static String[] getWeekDateRange(String time) {
        Calendar c = calendar(time);
        c.setFirstDayOfWeek(Calendar.SUNDAY);
        // Setting the first day of the week to Sunday makes this step move back to the Sunday of
        // the same week. A Wednesday the 13th gives Sunday the 10th, and adding 6 days gives
        // Saturday the 16th.
        c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        String start = format(c);
        c.add(Calendar.DAY_OF_MONTH, 6);
        return new String[]{start, format(c)};
    }

    /**
     * 所在月的起止日期
     */
    public static String[] getMonthDateRange(String time) {
        Calendar c = calendar(time);
        c.set(Calendar.DAY_OF_MONTH, 1);
        String start = format(c);
        // The end day is read after the date is set to the 1st, so it is the last day of the same
        // month, for example the 29th for February in a leap year.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return new String[]{start, format(c)};
    }

    /**
     * 在所在季度中是第几周（0起）
     */
    public static int getQuarterWeekIndex(String time) {
        Calendar c = calendar(time);
        int day = c.get(Calendar.DAY_OF_YEAR);
        c.set(Calendar.MONTH, c.get(Calendar.MONTH) / 3 * 3);
        c.set(Calendar.DAY_OF_MONTH, 1);
        // Integer division by 7 counts whole weeks since the quarter's first day. In a leap year,
        // May 20 is day 141 and April 1 is day 92, so 49 / 7 gives index 7.
        return (day - c.get(Calendar.DAY_OF_YEAR)) / 7;
    }

    public static long getTimestamp(String time) {
        return parse(time, FORMAT_DATE_TIME).getTime();
    }
}
