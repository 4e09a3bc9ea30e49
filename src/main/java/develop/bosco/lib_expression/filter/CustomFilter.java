/*
 * Replaces bracketed tags in a TextView's text with inline images: filter scans the changed text
 * for CUSTOM_REGULAR matches, looks each tag up through ExpressionUtils, and lays the asset image
 * over the match with an ImageSpan. Image size defaults to the text's font height, computed on the
 * first filter call and cached in emoticonSize. Before scanning, EmoticonSpan objects in the
 * changed range are removed.
 */
package develop.bosco.lib_expression.filter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.widget.TextView;

import develop.bosco.lib_expression.utils.EmoticonSpan;
import develop.bosco.lib_expression.utils.ExpressionUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomFilter extends EmoticonFilter {

    /**
     * A tag is one or more ASCII letters, digits or CJK unified ideographs between square
     * brackets; [abc] and [笑] match, [] and [a b] do not.
     */
    public static final Pattern CUSTOM_REGULAR = Pattern.compile("\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+\\]");
    public static final int WRAP_DRAWABLE = -1;

    private int emoticonSize = WRAP_DRAWABLE;

    public static Matcher getMatcher(CharSequence text) {
        return CUSTOM_REGULAR.matcher(text);
    }

    @Override
    public void filter(TextView text, CharSequence original, int start, int lengthBefore, int lengthAfter) {

        // 判断有没有修改过大小. 提高性能
        emoticonSize = emoticonSize == WRAP_DRAWABLE ? getFontHeight(text) : emoticonSize;

        Spannable span = null;

        CharSequence inputText = text.getText();
        if (inputText instanceof Spannable) {
            span = (Spannable) inputText;
        }


        // 清除原来的部分span块
        clearSpan(span, start, start + original.toString().length());

        Matcher matcher = getMatcher(original.toString());

        if (matcher == null) return;

        while (matcher.find()) {
            String group = matcher.group();
            Log.i("CustomFilter", "found :" + group);

            String iconPath = ExpressionUtils.getOriginExpressionFileName(text.getContext(), group);

            if (iconPath == null || TextUtils.isEmpty(iconPath)) continue;
            Log.i("CustomFilter", "icon : " + iconPath);
            // Matcher offsets are relative to original, so start is added to map them onto the
            // whole text; e.g. original inserted at 5 with a match at 0..4 is spanned at 5..9.
            emoticonDisplay(text.getContext(), span, iconPath, emoticonSize, start + matcher.start(), start + matcher.end());
        }
    }

    private void clearSpan(Spannable span, int start, int length) {
        // Empty range: there is nothing to remove.
        if (start == length) return;

        EmoticonSpan[] spans = span.getSpans(start, length, EmoticonSpan.class);
        for (int i = 0; i < spans.length; i++) {
            span.removeSpan(spans[i]);
        }
    }

    /**
     * Static so an emoticon can be placed directly; passing WRAP_DRAWABLE keeps the drawable's
     * intrinsic width and height.
     */
    public static void emoticonDisplay(Context context, Spannable span, String iconPath, int emoticonSize, int start, int end) {
        Drawable drawable = getDrawableFromAssets(context, iconPath);
        if (drawable == null) return;

        int height = emoticonSize;
        int weight = emoticonSize;
        if (emoticonSize == WRAP_DRAWABLE) {
            height = drawable.getIntrinsicHeight();
            weight = drawable.getIntrinsicWidth();
        }
        drawable.setBounds(0, 0, weight, height);

        // INCLUSIVE_EXCLUSIVE makes text typed at the start of the range join the span while text
        // typed at its end does not.
        span.setSpan(
                new ImageSpan(drawable),
                start,
                end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        Log.i("CustomFilter", "替换表情");
    }

    public static int getFontHeight(TextView textView) {
        Paint paint = new Paint();
        paint.setTextSize(textView.getTextSize());
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Full line height from top to bottom of the font metrics, rounded up; e.g. top -30.2 and
        // bottom 7.9 give ceil(38.1) = 39 pixels.
        return (int) Math.ceil(fontMetrics.bottom - fontMetrics.top);
    }

}
