/*
 * Folds long text to a set number of lines with a tappable "…展开" suffix and expands it to the full
 * text with a "收起" suffix. setOriginalText measures the text with a StaticLayout at the known
 * width; if the text is over the limit it builds both the folded and the expanded
 * SpannableStringBuilder once, and shows the folded one. Tapping either suffix runs
 * switchOpenClose, which swaps the text and line limit and can animate the view's height. Colors,
 * line limit and new-line placement are read when setOriginalText builds the texts, so they must
 * be set before it.
 */
package com.talrario.lib_project_common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可展开/收起的 TextView: 文本超过 maxLines 时截断并在末尾加"展开", 展开后在末尾(或新起一行)加"收起".
 * 使用顺序: initWidth → setMaxLines → 各项设置 → setOriginalText
 */
public class ExtensibleTextView2 extends AppCompatTextView {

    private static final String ELLIPSIS = "…";
    private static final String OPEN_SUFFIX = "展开";
    private static final String CLOSE_SUFFIX = " 收起";

    /**
     * Never null once setOriginalText has run; null input is stored as "".
     */
    private String mOriginalText;
    private int mInitWidth;
    /**
     * Tracked separately because the super line limit is lifted to Integer.MAX_VALUE while
     * expanded or not yet measured.
     */
    private int mMaxLines = Integer.MAX_VALUE;

    private boolean hasAnimation = false;
    private boolean mCloseInNewLine = false;
    private int mOpenSuffixColor = Color.parseColor("#333333");
    private int mCloseSuffixColor = Color.parseColor("#333333");

    /**
     * True while the folded text is shown; reset by every setOriginalText.
     */
    private boolean isClosed = true;
    /**
     * Both null when the text fits within mMaxLines, which switchOpenClose treats as nothing to
     * toggle.
     */
    private SpannableStringBuilder mOpenText, mCloseText;
    private ValueAnimator mAnimator;

    public ExtensibleTextView2(Context context) {
        this(context, null);
    }

    public ExtensibleTextView2(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExtensibleTextView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // LinkMovementMethod lets the ClickableSpan suffixes receive taps; the transparent
        // highlight keeps a tap from tinting the suffix background.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * 文本排版使用的宽度(px), 为 0 时在测量后取控件自身宽度
     */
    public void initWidth(int width) {
        this.mInitWidth = width;
    }

    @Override
    public void setMaxLines(int maxLines) {
        this.mMaxLines = maxLines;
        super.setMaxLines(maxLines);
    }

    public void setHasAnimation(boolean hasAnimation) {
        this.hasAnimation = hasAnimation;
    }

    public void setCloseInNewLine(boolean closeInNewLine) {
        this.mCloseInNewLine = closeInNewLine;
    }

    public void setOpenSuffixColor(int color) {
        this.mOpenSuffixColor = color;
    }

    public void setCloseSuffixColor(int color) {
        this.mCloseSuffixColor = color;
    }

    public void setOriginalText(String originalText) {
        this.mOriginalText = originalText == null ? "" : originalText;
        this.isClosed = true;
        // An explicit width from initWidth wins; otherwise the view's current width, which is 0
        // before the first layout.
        int width = mInitWidth > 0 ? mInitWidth : getWidth();
        if (width <= 0) {
            // 还没有测量, 布局完成后再排版
            super.setMaxLines(Integer.MAX_VALUE);
            setText(mOriginalText);
            // Retries after the pending layout pass; if the width is still 0 then, the full text
            // simply stays unfolded.
            post(new Runnable() {
                @Override
                public void run() {
                    if (getWidth() > 0) {
                        initWidth(getWidth());
                        setOriginalText(mOriginalText);
                    }
                }
            });
            return;
        }
        // Layout width is the view width less horizontal padding, the same width the TextView lays
        // text out in.
        int textWidth = width - getPaddingLeft() - getPaddingRight();
        Layout layout = createLayout(mOriginalText, textWidth);
        // E.g. mMaxLines 3 and a text laying out to 3 lines: shown whole; at 5 lines: folded.
        if (layout.getLineCount() <= mMaxLines) {
            // 不需要折叠
            mOpenText = mCloseText = null;
            super.setMaxLines(mMaxLines);
            setText(mOriginalText);
            return;
        }
        // Built once here; switchOpenClose only swaps between these two cached texts.
        mCloseText = buildCloseText(layout, textWidth);
        mOpenText = buildOpenText();
        super.setMaxLines(mMaxLines);
        setText(mCloseText);
    }

    private Layout createLayout(CharSequence text, int width) {
        // Clamped to 1 px so padding wider than the view cannot pass a zero or negative width to
        // StaticLayout.
        return new StaticLayout(text, getPaint(), Math.max(width, 1), Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }

    /**
     * 收起状态: 前 maxLines 行, 最后一行截短到能放下 "…展开"
     */
    private SpannableStringBuilder buildCloseText(Layout layout, int textWidth) {
        // Line indexes are 0-based, so maxLines 3 folds on line index 2.
        int lastLine = mMaxLines - 1;
        int lineStart = layout.getLineStart(lastLine);
        int lineEnd = layout.getLineEnd(lastLine);
        // The layout was built from mOriginalText itself, so its offsets index straight into the
        // string.
        String lastLineText = mOriginalText.substring(lineStart, lineEnd);
        // 去掉行尾换行
        while (lastLineText.endsWith("\n")) {
            lastLineText = lastLineText.substring(0, lastLineText.length() - 1);
        }
        TextPaint paint = getPaint();
        float suffixWidth = paint.measureText(ELLIPSIS + OPEN_SUFFIX);
        // Drops one char at a time from the end until the line plus "…展开" fits the width, possibly
        // down to an empty line.
        while (lastLineText.length() > 0 && paint.measureText(lastLineText) + suffixWidth > textWidth) {
            lastLineText = lastLineText.substring(0, lastLineText.length() - 1);
        }
        // All lines before the last kept one are copied as they are; only the last is shortened.
        SpannableStringBuilder builder = new SpannableStringBuilder(mOriginalText.substring(0, lineStart));
        builder.append(lastLineText).append(ELLIPSIS);
        int start = builder.length();
        builder.append(OPEN_SUFFIX);
        // The span covers only "展开", so tapping the ellipsis or the text does nothing.
        builder.setSpan(new SuffixSpan(mOpenSuffixColor), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 展开状态: 全文 + "收起"
     */
    private SpannableStringBuilder buildOpenText() {
        SpannableStringBuilder builder = new SpannableStringBuilder(mOriginalText);
        // Puts "收起" on its own line; otherwise it follows the text directly, spaced by the leading
        // blank in CLOSE_SUFFIX.
        if (mCloseInNewLine) {
            builder.append("\n");
        }
        int start = builder.length();
        builder.append(CLOSE_SUFFIX);
        builder.setSpan(new SuffixSpan(mCloseSuffixColor), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private void switchOpenClose() {
        if (mOpenText == null || mCloseText == null) return;
        // Height captured before the text swap, as the animation's start value.
        final int startHeight = getHeight();
        isClosed = !isClosed;
        if (isClosed) {
            // Folding restores the line limit; expanding lifts it so all lines of mOpenText are
            // shown.
            super.setMaxLines(mMaxLines);
            setText(mCloseText);
        } else {
            super.setMaxLines(Integer.MAX_VALUE);
            setText(mOpenText);
        }
        // No animation when it is off, or when the view has no height yet to animate from.
        if (!hasAnimation || startHeight <= 0) return;

        int textWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Target height is measured on the text just set, plus vertical padding, since the view
        // has not re-laid out yet.
        int endHeight = createLayout(getText(), textWidth).getHeight() + getPaddingTop() + getPaddingBottom();
        // Cancels a running toggle animation so two animators don't write to the same layout
        // params.
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofInt(startHeight, endHeight);
        mAnimator.setDuration(300);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = getLayoutParams();
                // Fixes the height each frame; the view's height follows the animated value rather
                // than its content.
                params.height = (int) animation.getAnimatedValue();
                // 动画结束恢复自适应高度
                if (animation.getAnimatedFraction() >= 1f) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                setLayoutParams(params);
            }
        });
        mAnimator.start();
    }

    /**
     * "展开"/"收起" 文字: 着色且可点击
     */
    private class SuffixSpan extends ClickableSpan {
        /**
         * Color for the suffix; the underline is turned off in updateDrawState.
         */
        private final int color;

        SuffixSpan(int color) {
            this.color = color;
        }

        @Override
        public void onClick(@NonNull View widget) {
            switchOpenClose();
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }
}
