/*
 * Bottom panel offering save, don't save, or cancel for a draft, and reporting the choice to a
 * required OnConfirmListener. Only the cancel button closes the dialog itself. After save or don't
 * save, the listener decides whether and when to dismiss.
 */
package com.talrario.lib_project_common.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.talrario.lib_project_common.R;

import lee.gokho.lib_common.base.BaseDialog;

public class DraftConfirmDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Set once in the constructor and called on every click without a null check, so a null value
     * would fail at the first tap.
     */
    private OnConfirmListener listener;

    public DraftConfirmDialog(@NonNull Context context, @NonNull OnConfirmListener listener) {
        super(context, R.style.DefaultDialogTheme);
        this.listener = listener;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_draft_confirm;
    }

    @Override
    protected void initializeConfig() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            // Clearing the decor view's padding lets the MATCH_PARENT width reach the screen
            // edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            params.windowAnimations = R.style.BottomInAndOutAnimTheme;
            window.setAttributes(params);
            window.getDecorView().setBackgroundResource(R.drawable.shape_x_ffffffff_t_4);
        }
    }

    @Override
    protected void initializeRes() {
        findView(R.id.bt_save).setOnClickListener(this);
        findView(R.id.bt_not_save).setOnClickListener(this);
        findView(R.id.bt_cancel).setOnClickListener(this);
    }

    /**
     * Cancel notifies the listener and then dismisses. The other two buttons leave the dialog open
     * after notifying it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_save) {
            listener.onSave();
        } else if (v.getId() == R.id.bt_not_save) {
            listener.onNotSave();
        } else if (v.getId() == R.id.bt_cancel) {
            listener.onCancel();
            dismiss();
        }
    }

    public interface OnConfirmListener {
        void onSave();

        void onNotSave();

        void onCancel();
    }

}
