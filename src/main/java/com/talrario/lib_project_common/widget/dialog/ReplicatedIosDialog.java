/*
 * Shows a centered two-button dialog with an optional title and message, and sends left and right
 * button taps to an OnBtnClickListener. The setters store text as string resource ids, and
 * onCreate applies them. Dialog runs onCreate when the dialog is first shown, so setters called
 * after that change nothing on screen.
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

public class ReplicatedIosDialog extends Dialog implements View.OnClickListener {


    private TextView tvTitle;
    private TextView tvContent;
    private Button btLeft;
    private Button btRight;

    /**
     * A value of 0 means unset, and onCreate then keeps the text defined in the layout.
     */
    @StringRes
    private int titleRes;
    @StringRes
    private int contentRes;
    @StringRes
    private int leftBtnTextRes;
    @StringRes
    private int rightBtnTextRes;

    /**
     * With this false, button taps only notify the listener and the dialog stays open until the
     * caller dismisses it.
     */
    private boolean dismiss_click_btn = false;
    private boolean cancel_outside = false;

    private OnBtnClickListener listener;


    /**
     * Uses the context's default dialog theme, unlike the other dialogs here, which pass
     * DefaultDialogTheme.
     */
    public ReplicatedIosDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = getWindow();
        if (window != null) {
            final WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            window.setBackgroundDrawableResource(R.drawable.shape_x_ffffffff_5);
        }

        setContentView(R.layout.dialog_replicated_ios);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        btLeft = (Button) findViewById(R.id.bt_left);
        btRight = (Button) findViewById(R.id.bt_right);

        // This is applied here rather than in the setter, so setCancelOutside must be called
        // before the dialog is first shown.
        setCanceledOnTouchOutside(cancel_outside);

        if (titleRes != 0) tvTitle.setText(titleRes);

        if (contentRes != 0) tvContent.setText(contentRes);

        if (leftBtnTextRes != 0) btLeft.setText(leftBtnTextRes);

        if (rightBtnTextRes != 0) btRight.setText(rightBtnTextRes);


        btLeft.setOnClickListener(this);
        btRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.bt_left) {
            if (listener != null) listener.onLeftBtnClick(v);
            // isShowing guards against dismissing a dialog that the listener may already have
            // closed.
            if (dismiss_click_btn && isShowing()) dismiss();

        } else if (v.getId() == R.id.bt_right) {
            if (listener != null) listener.onRightBtnClick(v);
            if (dismiss_click_btn && isShowing()) dismiss();
        }
    }

    /**
     * Overrides Dialog.setTitle(int) to store the id rather than set the window title, which
     * FEATURE_NO_TITLE hides. The id is shown in tvTitle at creation.
     */
    @Override
    public void setTitle(@StringRes int titleRes) {
        this.titleRes = titleRes;
    }

    public void setContent(@StringRes int contentRes) {
        this.contentRes = contentRes;
    }

    public void setLeftBtnText(@StringRes int leftBtnTextRes) {
        this.leftBtnTextRes = leftBtnTextRes;
    }

    public void setRightBtnText(@StringRes int rightBtnTextRes) {
        this.rightBtnTextRes = rightBtnTextRes;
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

        void onLeftBtnClick(View view);

        void onRightBtnClick(View view);

    }
}
