/*
 * Bottom-anchored input dialog fragment whose send button is enabled only while the field holds
 * non-blank text. The base class hooks supply the layout resource, the window setup, the view
 * binding with the text watcher, and the initial focus on the field. Tapping send only dismisses
 * the dialog; this class does not hand the typed text to anyone.
 */
package com.talrario.lib_project_common.widget.dialog;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talrario.lib_project_common.R;

import lee.gokho.lib_common.base.BaseDialogFragment;

/**
 * 底部内容输入框: 随软键盘弹出, 输入内容后点击发送
 */
public class ContentInputDialog extends BaseDialogFragment implements View.OnClickListener {

    private EditText etContent;
    private TextView tvSend;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_content_input;
    }

    @Override
    protected void initializeConfig() {
        // Returns early when there is no dialog or window yet, leaving the default window layout
        // in place.
        if (getDialog() == null || getDialog().getWindow() == null) return;
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = window.getAttributes();
        // The window is made full width and content height and is pinned to the bottom edge.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(R.color.white);
        // 弹出时显示软键盘
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected void initializeRes(View view) {
        etContent = findView(R.id.et_content);
        tvSend = findView(R.id.tv_send);
        // Starts disabled because the field begins empty; the watcher only changes it on later
        // edits.
        tvSend.setEnabled(false);
        tvSend.setOnClickListener(this);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 没有内容不能发送
                tvSend.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });
    }

    @Override
    protected void initializeData() {
        // Focusing the field, together with SOFT_INPUT_STATE_VISIBLE from initializeConfig, lets
        // the keyboard come up with the dialog.
        etContent.requestFocus();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_send) {
            // dismissAllowingStateLoss avoids the IllegalStateException that committing a dismiss
            // throws after the host has saved its state.
            dismissAllowingStateLoss();
        }
    }
}
