/*
 * Reads and rewrites single fields of a Date by copying its instant into a new Calendar in the
 * default time zone and locale, reading or changing one field, and turning the Calendar back into
 * a new Date, so the argument itself is left as it is. Month numbering differs: createDate and
 * getMonth use 1-12, while setMonth takes Calendar's 0-11. setYear and setMonth clamp the day to
 * the target month; setDay, setHour and setMinute rely on the lenient Calendar rolling
 * out-of-range values into the next unit instead.
 */
package com.talrario.lib_project_common.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期字段读写工具
 * 注意月份：createDate、getMonth 使用 1-12；setMonth 与 Calendar.MONTH 一致使用 0-11
 */
public class CalendarUtils {

    private CalendarUtils() {
    }

    /**
     * Each call gets its own Calendar, so callers never share mutable calendar state.
     */
    private static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * @param month 1-12
     */
    public static Date createDate(int year, int month, int day) {
        return createDate(year, month, day, 0, 0, 0, 0);
    }

    /**
     * @param month 1-12
     */
    public static Date createDate(int year, int month, int day, int hour, int minute, int second, int millisecond) {
        Calendar calendar = Calendar.getInstance();
        // clear() wipes the current instant that getInstance() filled in, so the milliseconds and
        // any other field not set below start from zero.
        calendar.clear();
        // Converts the 1-based month to Calendar's 0-based one: createDate(2021, 3, 5) sets MONTH
        // to 2, which is March; a day past the month's end rolls over leniently.
        calendar.set(year, month - 1, day, hour, minute, second);
        calendar.set(Calendar.MILLISECOND, millisecond);
        return calendar.getTime();
    }

    public static int getYear(Date date) {
        return toCalendar(date).get(Calendar.YEAR);
    }

    /**
     * @return 1-12
     */
    public static int getMonth(Date date) {
        // Calendar.MONTH is 0-based, hence the +1: a March date gives 2 + 1 = 3.
        return toCalendar(date).get(Calendar.MONTH) + 1;
    }

    public static int getDay(Date date) {
        return toCalendar(date).get(Calendar.DAY_OF_MONTH);
    }

    public static int getHour(Date date) {
        return toCalendar(date).get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(Date date) {
        return toCalendar(date).get(Calendar.MINUTE);
    }

    /**
     * date 所在月份的天数
     */
    public static int getDayCountInMonth(Date date) {
        // getActualMaximum accounts for leap years: 29 for a date in February 2020, 28 for
        // February 2021.
        return toCalendar(date).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 日超出新月份天数时取该月最后一天，如 2020-02-29 改年为 2021 得 2021-02-28
     */
    public static Date setYear(Date date, int year) {
        Calendar calendar = toCalendar(date);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Moving to day 1 first stops the year change from rolling over: 2020-02-29 set to 2021
        // would otherwise become 2021-03-01 and then stay in March.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return calendar.getTime();
    }

    /**
     * @param month 0-11，与 Calendar.MONTH 相同；日超出新月份天数时取该月最后一天
     */
    public static Date setMonth(Date date, int month) {
        Calendar calendar = toCalendar(date);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Same guard as setYear: 2021-01-31 with month 1 goes through 2021-02-01, then the day is
        // clamped to min(31, 28) = 28.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return calendar.getTime();
    }

    public static Date setDay(Date date, int day) {
        Calendar calendar = toCalendar(date);
        // No clamping here; the lenient Calendar rolls over, so 31 on an April date gives May 1.
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return calendar.getTime();
    }

    public static Date setHour(Date date, int hour) {
        Calendar calendar = toCalendar(date);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        return calendar.getTime();
    }

    public static Date setMinute(Date date, int minute) {
        Calendar calendar = toCalendar(date);
        calendar.set(Calendar.MINUTE, minute);
        return calendar.getTime();
    }

    /**
     * 毫秒时间戳截到当天 00:00:00.000
     */
    public static long reset2StartOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Start of day in the default time zone, so the result depends on the device's zone.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
