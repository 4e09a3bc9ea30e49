/*
 * Builds a code entry row at construction: a centered horizontal row of four bordered boxes, with
 * a transparent numeric EditText added on top that holds the actual input. Each text change copies
 * one character into each box and blanks the rest, then notifies the listener: onComplete with the
 * code once four digits are present, onDelete otherwise. The EditText is the only store of the
 * code; the boxes just mirror it.
 */
package com.talrario.lib_project_common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 验证码输入框: 一排数字格子, 上面盖一个透明的 EditText 接收输入.
 * 输满 CODE_LENGTH 位回调 onComplete, 删除时回调 onDelete.
 */
public class VerifyCodeInputView extends RelativeLayout {

    /**
     * Sets both the number of boxes and the EditText's maximum length, so changing it changes both
     * together.
     */
    private static final int CODE_LENGTH = 4;

    private LinearLayout llContainer;
    private TextView[] tvCodes;
    private EditText etInput;

    private OnCodeFinishListener listener;

    public VerifyCodeInputView(Context context) {
        this(context, null);
    }

    public VerifyCodeInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeRes(context);
    }

    private void initializeRes(Context context) {
        // Converted from dp with the view's display metrics: at density 2.0 a box is 96px with
        // 16px margins on each side.
        int boxSize = dp2px(48);
        int boxMargin = dp2px(8);

        llContainer = new LinearLayout(context);
        llContainer.setOrientation(LinearLayout.HORIZONTAL);
        llContainer.setGravity(Gravity.CENTER);
        tvCodes = new TextView[CODE_LENGTH];
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(0xFF333333);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            GradientDrawable box = new GradientDrawable();
            box.setCornerRadius(dp2px(4));
            box.setStroke(dp2px(1), 0xFFCCCCCC);
            tv.setBackground(box);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(boxSize, boxSize);
            params.leftMargin = boxMargin;
            params.rightMargin = boxMargin;
            llContainer.addView(tv, params);
            tvCodes[i] = tv;
        }
        addView(llContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Added after the row, so it sits above the boxes and takes the touches over them; it
        // spans full width at box height.
        etInput = new EditText(context);
        etInput.setBackgroundColor(Color.TRANSPARENT);
        etInput.setTextColor(Color.TRANSPARENT);
        // Text and cursor are hidden so only the boxes show the digits.
        etInput.setCursorVisible(false);
        etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps input at CODE_LENGTH, so the watcher never sees a code longer than the box array.
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        LayoutParams etParams = new LayoutParams(LayoutParams.MATCH_PARENT, boxSize);
        addView(etInput, etParams);

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                for (int i = 0; i < CODE_LENGTH; i++) {
                    tvCodes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
                }
                // The boxes update even without a listener; only the callback is skipped.
                if (listener == null) return;
                // Any shorter length, including zero after clearing, reports onDelete, so typing
                // the first three digits also triggers onDelete on each change.
                if (code.length() == CODE_LENGTH) {
                    listener.onComplete(code);
                } else {
                    listener.onDelete();
                }
            }
        });
    }

    /**
     * Can be set or replaced at any time, because the watcher reads the field on every change;
     * null silences the callbacks.
     */
    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.listener = listener;
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public interface OnCodeFinishListener {
        /**
         * 验证码未输满(删除了数字)
         */
        void onDelete();

        /**
         * 验证码输满
         */
        void onComplete(String content);
    }
}
