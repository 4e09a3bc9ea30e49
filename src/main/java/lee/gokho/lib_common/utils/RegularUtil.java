/*
 * Regex helpers for strings: number checks, stripping leading zeros, masking the middle of phone
 * numbers, and patterns for web hosts, phone-like digit runs and simple two-term sums.
 */
package lee.gokho.lib_common.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegularUtil {
    private static Pattern pattern = Pattern.compile("^[0-9]*[1-9][0-9]*$");

    /**
     * 正常的浮点型字符串
     *
     * @param str 字符
     * @return 是否是字符型数字
     */
    public static boolean isNumeric(String str) {
        if (str == null || "".equals(str)) {
            return false;
        }
        // Matches an optional minus, any digits, then optionally dots and digits, so "12", "-3.5"
        // and "0" pass; null and empty are rejected above.
        Pattern pattern = Pattern.compile("^(\\-)?(\\d*)([.]+(\\d*)?)?$");
        Matcher matcher = pattern.matcher(str);
        if (!matcher.matches()) {
            return false;
        }
        return true;
    }

    // 数字字符串去掉开头的0，非数字原样返回
    public static String getNumericStr(String numeric){
        if(!isNumeric(numeric)){
            return numeric;
        }else{
            // Only leading zeros go: "007" becomes "7", and "000" becomes an empty string.
            return numeric.replaceAll("^(0+)", "");
        }
    }

    public static String replaceStr4to7(String phone){
        if (TextUtils.isEmpty(phone) || phone.length() < 7){
            return phone;
        }else{
            // Replaces the middle four of each eleven-digit run, so 13812345678 becomes
            // 138****5678.
            return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
        }

    }
    public static final Pattern WEB_URL_PATTERN = Pattern.compile("([\\da-zA-Z]+\\.)+([cC][oO][mM]|[cC][nN]|[nN][eE][tT]|[tT][oO][pP]|[gG][oO][vV]|[oO][rR][gG]|[eE][dD][uU]|[cC][cC]|[hH][kK]|[iI][nN][tT])(?![a-zA-Z\\d])");

    public static final Pattern PHONE_NUM_PATTERN = Pattern.compile("\\d[\\d-]{3,}\\d");
    public static boolean isCorrectOperation(String str){
        if (TextUtils.isEmpty(str)){
            return false;
        }else{
            // Accepts one number, or two joined by + or -, each with at most two decimals, e.g.
            // "12.5+3.25".
            Pattern pattern = Pattern.compile("^(\\-)?\\d+([.]+(\\d{1,2})?)?[+-]?(\\d+([.]+(\\d{1,2})?)?)?$"); // 判断小数点后两位的数字的正则表达式
            Matcher matcher = pattern.matcher(str);
            if (!matcher.matches()) {
                return false;
            }else{
                return true;
            }
        }
    }

    public static void main(String[] args) {
        System.out.println(isNumeric("0"));
    }
}
