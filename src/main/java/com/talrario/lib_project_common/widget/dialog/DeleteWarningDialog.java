/*
 * Shows a centered two-button warning whose message and button labels come from string resource
 * ids. The setters only store values. onCreate, which runs when the dialog is first shown, applies
 * them, so they have to be set beforehand, and an id of 0 keeps the layout's own text. Each click
 * goes to OnBtnClickListener first, and the dialog closes afterwards only if
 * setDismissClickBtn(true) was called.
 */
package com.talrario.lib_project_common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.talrario.lib_project_common.R;

public class DeleteWarningDialog extends Dialog implements View.OnClickListener {

    private OnBtnClickListener listener;
    /**
     * False by default, so the buttons do not close the dialog unless the caller enables this or
     * dismisses from the listener.
     */
    private boolean dismiss_click_btn = false;
    private boolean cancel_outside = false;

    private TextView tvContent;
    private Button btLeft;
    private Button btRight;

    @StringRes
    private int contentRes;
    @StringRes
    private int leftBtnTextRes;
    @StringRes
    private int rightBtnTextRes;

    public DeleteWarningDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, because Android rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(R.drawable.shape_x_ffffffff_5);
        }
        setContentView(R.layout.dialog_delete_warning);
        tvContent = findViewById(R.id.tv_content);
        btLeft = findViewById(R.id.bt_left);
        btRight = findViewById(R.id.bt_right);
        // Outside touches cancel the dialog only if setCancelOutside(true) was called before the
        // first show.
        setCanceledOnTouchOutside(cancel_outside);
        if (contentRes != 0) {
            tvContent.setText(contentRes);
        }
        if (leftBtnTextRes != 0) {
            btLeft.setText(leftBtnTextRes);
        }
        if (rightBtnTextRes != 0) {
            btRight.setText(rightBtnTextRes);
        }
        btLeft.setOnClickListener(this);
        btRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener runs before the dismissal. The isShowing check covers the case where the
        // listener has already closed the dialog.
        if (v.getId() == R.id.bt_left) {
            if (listener != null) {
                listener.onLeftBtnClick(v);
            }
            if (dismiss_click_btn && isShowing()) {
                dismiss();
            }
        } else if (v.getId() == R.id.bt_right) {
            if (listener != null) {
                listener.onRightBtnClick(v);
            }
            if (dismiss_click_btn && isShowing()) {
                dismiss();
            }
        }
    }

    /**
     * The id is only stored, so a change made after onCreate has run never reaches the view.
     */
    public void setContent(@StringRes int resId) {
        contentRes = resId;
    }

    public void setLeftBtnText(@StringRes int resId) {
        leftBtnTextRes = resId;
    }

    public void setRightBtnText(@StringRes int resId) {
        rightBtnTextRes = resId;
    }

    public void setDismissClickBtn(boolean dismiss_click_btn) {
        this.dismiss_click_btn = dismiss_click_btn;
    }

    public void setCancelOutside(boolean cancel_outside) {
        this.cancel_outside = cancel_outside;
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
    }

    public interface OnBtnClickListener {
        void onLeftBtnClick(View v);

        void onRightBtnClick(View v);
    }

}
