/*
 * Turns Date values into text in fixed patterns under the Chinese locale, and turns "yyyy-MM-dd"
 * text back into epoch milliseconds. formatDate shares one formatter across calls under the class
 * lock and sets the caller's pattern on it each time. Every other method builds a new
 * SimpleDateFormat per call. Null dates throw IllegalArgumentException, except in format2MonthDay,
 * which returns null.
 */
package com.talrario.lib_project_common.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Pads the month and day to two digits, so a month of 3 is written "03"; the public
     * SIMPLIFIED_* patterns write it as "3".
     */
    private static final String MONTH_DAY_TEMPLATE = "MM月dd日";
    public static final String SIMPLIFIED_MONTH_DAY = "M月d日";
    public static final String SIMPLIFIED_MONTH = "M月";
    public static final String DATE_PATTERN = "yyyy年MM月dd日 E";

    /**
     * Created on the first formatDate call and reused afterwards. SimpleDateFormat is not
     * thread-safe, so it is only touched inside the synchronized method.
     */
    private static SimpleDateFormat format;

    public static synchronized String formatDate(Date date, String pattern) {
        if (date == null) throw new IllegalArgumentException("Date cannot be null");
        if (format == null) {
            format = new SimpleDateFormat(pattern, Locale.CHINA);
        }
        // Needed on every call because the shared formatter may still hold the pattern from an
        // earlier call.
        format.applyPattern(pattern);
        return format.format(date);
    }

    private static final String SIMPLE_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String SIMPLE_DATE = "yyyy-MM-dd";
    private static final String SIMPLE_TIME = "HH:mm";
    public static String format2SimpleDateTime(Date date) {
        if (date == null) throw new IllegalArgumentException("Date cannot be null");
        return new SimpleDateFormat(SIMPLE_DATE_TIME, Locale.CHINA).format(date);
    }


    public static String format2SimpleDate(Date date) {
        if (date == null) throw new IllegalArgumentException("Date cannot be null");
        return new SimpleDateFormat(SIMPLE_DATE, Locale.CHINA).format(date);
    }


    public static String format2SimpleTime(Date date) {
        if (date == null) throw new IllegalArgumentException("Date cannot be null");
        return new SimpleDateFormat(SIMPLE_TIME, Locale.CHINA).format(date);
    }


    public static String format2MonthDay(Date date) {
        if (date == null) return null;
        return new SimpleDateFormat(MONTH_DAY_TEMPLATE, Locale.CHINA).format(date);
    }

    /**
     * Returns midnight of the parsed day in the default time zone. Null, empty or unparsable text
     * all give 0L. Parsing reads from the start and ignores trailing text, so "yyyy-MM-dd
     * HH:mm:ss" input yields only its date part.
     */
    public static long formatSimple2Long(String date) {
        if (TextUtils.isEmpty(date)) return 0L;
        try {
            return new SimpleDateFormat(SIMPLE_DATE, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0L;
    }
}
