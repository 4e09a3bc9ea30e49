/*
 * Base for input dialogs anchored to the bottom of the screen above the soft keyboard. onCreate
 * removes the title, installs the subclass layout, stretches the window full width at the bottom
 * and asks for the keyboard with window resizing. onStart then focuses the subclass's EditText.
 * Subclasses supply only the layout and the input field.
 */
package com.talrario.module_mood.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 贴在软键盘上方的输入Dialog: 子类提供布局和输入框, 打开时输入框获取焦点并弹出软键盘
 */
public abstract class AboveInputMethodDialog extends Dialog {

    public AboveInputMethodDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests after
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getContextViewResource());

        //底部铺满, 随软键盘上移
        Window window = getWindow();
        if (window != null) {
            // Clearing the decor padding removes the default inset, so MATCH_PARENT really reaches
            // both screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
            // ALWAYS_VISIBLE raises the keyboard when the dialog opens, and ADJUST_RESIZE shrinks
            // the window so the bottom-anchored content sits above the keyboard.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EditText editText = getEditText();
        // The field may be null per the contract, and then no focus is requested.
        if (editText != null) {
            // Focus is set in onStart rather than onCreate, so it is applied again each time the
            // dialog is shown, not only on the first creation.
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
        }
    }

    /**
     * @return 内容布局
     */
    @LayoutRes
    protected abstract int getContextViewResource();

    /**
     * @return 布局中的输入框
     */
    @Nullable
    protected abstract EditText getEditText();
}
