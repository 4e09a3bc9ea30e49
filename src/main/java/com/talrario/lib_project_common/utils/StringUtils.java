/*
 * Converts strings to numbers without throwing: null, empty, blank or unparsable input gives 0.
 * The integer and long versions fall back to parsing as double, so decimal strings still give a
 * value.
 */
package com.talrario.lib_project_common.utils;

import android.text.TextUtils;

/**
 * 字符串转换工具，无法转换时返回 0
 */
public class StringUtils {

    private StringUtils() {
    }

    public static double string2Double(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // Trimmed before parsing, so " 3.5 " gives 3.5; a blank string trims to "" and ends in
            // the catch.
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static float string2Float(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 整数；带小数的如 "90.0" 取整数部分
     */
    public static int string2Integer(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            // Fallback through double: "90.5" gives 90 (the cast truncates toward zero), "1e3"
            // gives 1000, and a value beyond the int range is clamped to Integer.MAX_VALUE or
            // MIN_VALUE by the cast.
            return (int) string2Double(value);
        }
    }

    public static long string2Long(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            // Same fallback as string2Integer: "12.9" gives 12, and values beyond the long range
            // clamp to Long.MAX_VALUE or MIN_VALUE.
            return (long) string2Double(value);
        }
    }

    /**
     * 去掉首尾空白，null 返回 ""
     */
    public static String trim(String value) {
        return value == null ? "" : value.trim();
    }
}
