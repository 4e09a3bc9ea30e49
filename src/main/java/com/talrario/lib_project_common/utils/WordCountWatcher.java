/*
 * Rewrites the target TextView with "current length/limit" after every edit of the watched text;
 * the limit is only displayed, so the count can exceed it.
 */
package com.talrario.lib_project_common.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * 输入字数显示，如 12/300（只显示，不限制输入，限制用 InputFilter.LengthFilter）
 */
public class WordCountWatcher implements TextWatcher {

    private TextView tvWordCount;
    private int countLimit;

    public WordCountWatcher(TextView tvWordCount, int countLimit) {
        this.tvWordCount = tvWordCount;
        this.countLimit = countLimit;
    }

    /**
     * Only afterTextChanged does anything; this callback and onTextChanged are required by
     * TextWatcher.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // 按 char 计数，与 LengthFilter 的单位一致
        String wordCountContent = s.length() + "/" + countLimit;
        tvWordCount.setText(wordCountContent);
    }
}
