/*
 * Shows a full-width bottom sheet of message actions (reply, copy, delete and cancel), set up
 * through its Builder and reported through an OnOptionClickListener. In initializeRes, the
 * Builder's flags decide whether reply and delete are shown, each together with its divider. Copy
 * and cancel are not toggled here. Each button tap calls the matching listener method if a
 * listener is set, then closes the sheet.
 */
package com.talrario.lib_project_common.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.talrario.lib_project_common.R;

import lee.gokho.lib_common.base.BaseDialog;

public class ReplyOptionDialog extends BaseDialog implements View.OnClickListener {


    private Button btReply;
    private Button btCopy;
    private Button btDelete;
    private Button btCancel;

    private View vReplyDivider;
    private View vCopyDivider;
    private View vDeleteDivider;

    /**
     * Read when the views are set up and on every click. It is set from Builder.build, the only
     * way to create an instance.
     */
    private Builder builder;

    /**
     * Private, so instances come only from Builder.build(context), which passes itself in as the
     * builder.
     */
    private ReplyOptionDialog(@NonNull Context context, Builder builder) {
        super(context, R.style.DefaultDialogTheme);
        this.builder = builder;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_reply_option;
    }

    @Override
    protected void initializeConfig() {

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        final Window window = getWindow();
        if (window != null) {
            // Clearing the decor padding lets the MATCH_PARENT width span the whole screen.
            window.getDecorView().setPadding(0, 0, 0, 0);
            final WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            params.windowAnimations = R.style.BottomInAndOutAnimTheme;
            window.setAttributes(params);
            window.setBackgroundDrawableResource(R.drawable.shape_x_ffffffff_t_4);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);

    }

    @Override
    protected void initializeRes() {

        btReply = (Button) findView(R.id.bt_reply);
        btCopy = (Button) findView(R.id.bt_copy);
        btDelete = (Button) findView(R.id.bt_delete);
        btCancel = (Button) findView(R.id.bt_cancel);

        vReplyDivider = findView(R.id.v_reply_divider);
        vCopyDivider = findView(R.id.v_copy_divider);
        vDeleteDivider = findView(R.id.v_delete_divider);

        // Each hidden button also hides its divider so no stray separator is left. GONE collapses
        // the row instead of leaving blank space.
        if (builder.replyEnable) {
            btReply.setVisibility(View.VISIBLE);
            vReplyDivider.setVisibility(View.VISIBLE);
        } else {
            btReply.setVisibility(View.GONE);
            vReplyDivider.setVisibility(View.GONE);
        }

        // Both flags default to false in the Builder, so without the setters only copy and cancel
        // appear.
        if (builder.deleteEnable) {
            btDelete.setVisibility(View.VISIBLE);
            vDeleteDivider.setVisibility(View.VISIBLE);
        } else {
            btDelete.setVisibility(View.GONE);
            vDeleteDivider.setVisibility(View.GONE);
        }

        btReply.setOnClickListener(this);
        btCopy.setOnClickListener(this);
        btDelete.setOnClickListener(this);
        btCancel.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.bt_reply) { // 回复

            if (builder.listener != null) {
                builder.listener.onReply();
            }

        } else if (v.getId() == R.id.bt_copy) { // 复制

            if (builder.listener != null) {
                builder.listener.onCopy();
            }

        } else if (v.getId() == R.id.bt_delete) { // 删除

            if (builder.listener != null) {
                builder.listener.onDelete();
            }

        } else if (v.getId() == R.id.bt_cancel) {  // 取消

            if (builder.listener != null) {
                builder.listener.onCancel();
            }
        }

        // Runs after whichever branch matched, so every action closes the sheet. A null listener
        // still gets a plain dismiss.
        dismiss();
    }

    public interface OnOptionClickListener {

        void onReply();

        void onCopy();

        void onDelete();

        void onCancel();
    }

    public static class Builder {

        /**
         * Public, and also settable through the chained setters below. Both start false.
         */
        public boolean replyEnable;
        public boolean deleteEnable;

        public OnOptionClickListener listener;



        public Builder setReplyEnable(boolean replyEnable) {
            this.replyEnable = replyEnable;
            return this;
        }


        public Builder setDeleteEnable(boolean deleteEnable) {
            this.deleteEnable = deleteEnable;
            return this;
        }

        public Builder setOnOptionClickListener(OnOptionClickListener listener) {
            this.listener = listener;
            return this;
        }


        /**
         * Each call creates a new dialog that shares this Builder. Later changes to the Builder
         * therefore reach dialogs already built: the flags until their views are set up, and the
         * listener on every click.
         */
        public ReplyOptionDialog build(Context context) {
            return new ReplyOptionDialog(context, this);
        }
    }
}
