/*
 * Adds exact-match checks for mobile numbers and passwords on top of RegularUtil; a null input is
 * treated as not matching.
 */
package com.talrario.lib_project_common.utils;

import java.util.regex.Pattern;

import lee.gokho.lib_common.utils.RegularUtil;

/**
 * 项目用的正则校验；数字、金额等通用校验在 RegularUtil 中，这里补充手机号和密码
 */
public class RegularUtils extends RegularUtil {

    /**
     * 手机号：1 开头，第二位 3-9，共 11 位数字
     */
    private static final Pattern MOBILE_EXACT_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 密码：6-16 位字母或数字
     */
    private static final Pattern PASSWORD_EXACT_PATTERN = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    public static boolean isMobileExact(CharSequence mobile) {
        // matches() needs the whole input to fit: "13812345678" passes, while "12812345678" and a
        // 12-digit string fail.
        return mobile != null && MOBILE_EXACT_PATTERN.matcher(mobile).matches();
    }

    public static boolean isPasswordExact(String password) {
        return password != null && PASSWORD_EXACT_PATTERN.matcher(password).matches();
    }
}
