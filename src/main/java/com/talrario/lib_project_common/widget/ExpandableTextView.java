/*
 * Text view that reads its folding setup from XML: a maximum number of lines to show, plus the
 * text and color of the tips used to expand and fold. The constructor fills empty tips with
 * built-in suffixes and creates empty span builders for the content, expand and fold text; the
 * other fields hold state for suffix spans, heights and animations.
 */
package com.talrario.lib_project_common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.Animation;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.talrario.lib_project_common.R;

public class ExpandableTextView extends AppCompatTextView {

    private static final String TAG = "ExpandableTextView";

    private static final String DEFAULT_OPEN_SUFFIX = "…展开";
    private static final String DEFAULT_CLOSE_SUFFIX = " 收起";

    private SpannableStringBuilder mContentSpanStr, mExpandSpanStr, mFoldSpanStr, mTipsSpanStr;

    private boolean mExpandable;
    private CharSequence mOriginText;
    private int mMaxShowLine, mOpenHeight, mCLoseHeight;
    private String mExpandTips, mFoldTips;
    @ColorInt
    private int mExpandTipsColor, mFoldTipsColor;
    @Nullable
    private SpannableString mOpenSuffixSpan;
    @Nullable
    private SpannableString mCloseSuffixSpan;

    private Animation mOpenAnim;
    private Animation mCloseAnim;
    private boolean mCloseInNewLine;

    private boolean isExpandTipsLineFeed, isFoldTipsLineFeed, isExpandable;

    volatile boolean animating = false;
    boolean isClosed = false;

    private boolean hasAnimation = false;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int def) {
        super(context, attrs, def);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        // -1 marks that no line limit was given in XML.
        mMaxShowLine = ta.getInt(R.styleable.ExpandableTextView_max_show_line, -1);
        mExpandTips = ta.getString(R.styleable.ExpandableTextView_expand_tips);
        // Both tip colors default to #333333 when the attribute is absent.
        mExpandTipsColor = ta.getColor(R.styleable.ExpandableTextView_expand_tips_color, Color.parseColor("#333333"));
        mFoldTips = ta.getString(R.styleable.ExpandableTextView_fold_tips);
        mFoldTipsColor = ta.getColor(R.styleable.ExpandableTextView_fold_tips_color, Color.parseColor("#333333"));
        // Recycled only after every attribute is read, since a recycled TypedArray goes back to a
        // shared pool and must not be read again.
        ta.recycle();
        // getString returns null for a missing attribute and TextUtils.isEmpty covers both null
        // and empty, so either case gets the default; the close suffix starts with a space that
        // separates it from the text.
        if (TextUtils.isEmpty(mExpandTips)) {
            mExpandTips = DEFAULT_OPEN_SUFFIX;
        }
        if (TextUtils.isEmpty(mFoldTips)) {
            mFoldTips = DEFAULT_CLOSE_SUFFIX;
        }
        // mTipsSpanStr is not created here and stays null.
        mContentSpanStr = new SpannableStringBuilder();
        mExpandSpanStr = new SpannableStringBuilder();
        mFoldSpanStr = new SpannableStringBuilder();
    }

}
