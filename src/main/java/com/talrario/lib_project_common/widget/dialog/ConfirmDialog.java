/*
 * Shows a centred, fixed-width dialog with no title bar, holding a message and two buttons, set up
 * entirely through the nested Builder. The Builder collects the text, colours, dismiss flag and
 * listener, and build() hands the Builder itself to the private constructor. initializeRes copies
 * the texts and colours into the views from that Builder. onClick reports either button to the
 * listener, if one is set, and then closes the dialog when dismissAfterAction is true.
 */
package com.talrario.lib_project_common.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.talrario.lib_project_common.R;

import lee.gokho.lib_common.base.BaseDialog;

/**
 * 确认对话框
 */

public class ConfirmDialog extends BaseDialog implements View.OnClickListener {
    private TextView tvContent;
    private Button btLeft, btRight;


    /**
     * Kept by reference rather than copied, so onClick reads the listener and dismiss flag as they
     * are at click time.
     */
    private Builder builder;

    /**
     * Private, so instances come only from Builder.build().
     */
    private ConfirmDialog(@NonNull Context context, @NonNull Builder builder) {
        super(context, R.style.DefaultDialogTheme);
        this.builder = builder;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_confirm;
    }

    @Override
    protected void initializeConfig() {
        // requestWindowFeature only takes effect before the content view is added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            // Clearing the decor view's padding keeps the default window insets from narrowing the
            // content inside the width set below.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Only the width is fixed here; the height stays whatever the theme and layout give.
            lp.width = getContext().getResources().getDimensionPixelSize(R.dimen.w_280);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setBackgroundDrawableResource(R.drawable.shape_x_ffffffff_4);
        }
    }

    @Override
    protected void initializeRes() {
        tvContent = findView(R.id.tv_content);
        btLeft = findView(R.id.bt_left);
        btRight = findView(R.id.bt_right);
        // Colours never set on the Builder stay 0, which as a colour int is fully transparent
        // text.
        btLeft.setTextColor(builder.leftTextColor);
        btRight.setTextColor(builder.rightTextColor);
        tvContent.setText(builder.content);
        btLeft.setText(builder.leftBtnText);
        btRight.setText(builder.rightBtnText);
        btLeft.setOnClickListener(this);
        btRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // In both branches the listener runs first, while the dialog is still showing. The
        // isShowing check skips dismiss if the dialog is already closed, for example by the
        // listener. Clicks from any other view are ignored.
        if (v.getId() == R.id.bt_left) {
            if (builder.onBtnClickListener != null) {
                builder.onBtnClickListener.onLeftBtnClick(v);
            }
            if (builder.dismissAfterAction && isShowing()) {
                dismiss();
            }
        } else if (v.getId() == R.id.bt_right) {
            if (builder.onBtnClickListener != null) {
                builder.onBtnClickListener.onRightBtnClick(v);
            }
            if (builder.dismissAfterAction && isShowing()) {
                dismiss();
            }
        }
    }

    /**
     * Fields left unset keep Java defaults: null strings, colour 0, dismissAfterAction false and
     * no listener.
     */
    public static class Builder {
        private Context context;
        private String content, leftBtnText, rightBtnText;
        @ColorInt
        private int leftTextColor, rightTextColor;
        private boolean dismissAfterAction;
        private OnBtnClickListener onBtnClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setLeftBtnText(String leftBtnText) {
            this.leftBtnText = leftBtnText;
            return this;
        }

        public Builder setRightBtnText(String rightBtnText) {
            this.rightBtnText = rightBtnText;
            return this;
        }

        public Builder setLeftTextColor(@ColorInt int leftTextColor) {
            this.leftTextColor = leftTextColor;
            return this;
        }

        public Builder setRightTextColor(@ColorInt int rightTextColor) {
            this.rightTextColor = rightTextColor;
            return this;
        }

        public Builder setDismissAfterAction(boolean dismissAfterAction) {
            this.dismissAfterAction = dismissAfterAction;
            return this;
        }

        public Builder setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
            this.onBtnClickListener = onBtnClickListener;
            return this;
        }

        /**
         * Each call creates a new dialog, and every dialog built this way shares this same Builder
         * instance.
         */
        public ConfirmDialog build() {
            return new ConfirmDialog(context, this);
        }
    }

    /**
     * Callback for the two buttons, passed the button view that was clicked.
     */
    public interface OnBtnClickListener {
        void onLeftBtnClick(View v);

        void onRightBtnClick(View v);
    }
}
