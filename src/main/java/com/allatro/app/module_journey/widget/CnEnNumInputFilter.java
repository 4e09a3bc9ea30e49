package com.allatro.app.module_journey.widget;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @ClassName: CnEnNumInputFilter
 * @Description: 只允许中英文和数字
 */
public class CnEnNumInputFilter implements InputFilter {

    /**
     * @param source 新输入的字符串
     * @param start  新输入的字符串起始下标
     * @param end    新输入的字符串终点下标（不含）
     * @param dest   输入之前文本框内容
     * @param dstart 被替换内容在 dest 中的起始下标
     * @param dend   被替换内容在 dest 中的终点下标（不含）
     *
     * @return null 表示接受输入，"" 表示拒绝输入
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Only CJK ideographs U+4E00–U+9FA5, ASCII letters and digits may pass. The whole source
        // chunk must match, so a paste with one space or symbol is dropped entirely, and returning
        // "" removes that chunk.
        String regex = "^[\\u4e00-\\u9fa5[a-zA-Z0-9]]+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(source.toString());
        if (!matcher.find()) {
            return "";
        }
        return null;
    }
}
