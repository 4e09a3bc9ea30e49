/*
 * TextView that stores every text as a Spannable and passes each change to its emoticon filters,
 * in the order they were added. The filters receive the view itself, the spannable text and the
 * changed range, so they can set spans on it. A filter added later is run over the text already
 * shown.
 */
package develop.bosco.lib_expression.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import develop.bosco.lib_expression.filter.EmoticonFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示表情的 TextView: 文本以 Spannable 保存, 每次文本变化交给已添加的表情过滤器处理
 */
public class EmoticonTextView extends AppCompatTextView {

    /**
     * Created on the first addEmoticonFilter call. The same filter added twice is kept twice and
     * runs twice.
     */
    private List<EmoticonFilter> mFilterList;

    public EmoticonTextView(Context context) {
        this(context, null);
    }

    public EmoticonTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public EmoticonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addEmoticonFilter(EmoticonFilter filter) {
        if (mFilterList == null) {
            mFilterList = new ArrayList<>();
        }
        mFilterList.add(filter);
        // 已有的文本也要替换
        if (getText().length() > 0) {
            // Setting a plain String drops the old spans, and onTextChanged then reports the whole
            // text as changed from 0. For example, with "ab[x]" shown, every filter runs with
            // start 0 and lengthAfter 5.
            setText(getText().toString());
        }
    }

    /**
     * Any BufferType the caller asks for is ignored here.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        // 过滤器要在文本上设置 span, 因此统一使用 SPANNABLE
        super.setText(text, BufferType.SPANNABLE);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // 构造过程中 super 会调用 setText, 此时列表还未创建
        if (mFilterList == null) return;
        // Filters run one after another on the same text, so a later filter sees the spans set by
        // earlier ones.
        for (EmoticonFilter filter : mFilterList) {
            filter.filter(this, text, start, lengthBefore, lengthAfter);
        }
    }
}
