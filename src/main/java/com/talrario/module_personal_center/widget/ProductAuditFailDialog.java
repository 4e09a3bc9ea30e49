/*
 * Centered dialog with a title, a content text and a confirm button that dismisses it. Title and
 * content are cached in fields so the setters work before the views exist: initializeRes copies
 * the cached values into the views, and calls made after that update the views directly.
 * initializeConfig sets a fixed width from a dimension resource, centers the window and applies a
 * rounded white background.
 */
package com.talrario.module_personal_center.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talrario.module_personal_center.R;

import lee.gokho.lib_common.base.BaseDialog;

/**
 * 商品审核失败原因对话框
 * 标题与内容可在显示前设置, 也可在显示后更新
 */
public class ProductAuditFailDialog extends BaseDialog implements View.OnClickListener {
    private TextView tvTitle, tvContent;
    private Button btConfirm;

    /**
     * Cached values that initializeRes copies into the views; both are null until a setter runs.
     */
    private CharSequence title;
    private String content;

    public ProductAuditFailDialog(@NonNull Activity activity) {
        super(activity, R.style.DefaultDialogTheme);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_product_audit_fail;
    }

    @Override
    protected void initializeConfig() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Only the width is fixed here; the height is left to the window's existing
            // attributes.
            lp.width = getContext().getResources().getDimensionPixelSize(R.dimen.w_280);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setBackgroundDrawableResource(R.drawable.shape_x_ffffffff_4);
        }
    }

    @Override
    protected void initializeRes() {
        tvTitle = findView(R.id.tv_title);
        tvContent = findView(R.id.tv_content);
        btConfirm = findView(R.id.bt_confirm);
        // If no setter ran beforehand, the fields are null and the TextViews show empty text.
        tvTitle.setText(title);
        tvContent.setText(content);
        btConfirm.setOnClickListener(this);
    }

    /**
     * 点击对话框外部是否关闭
     */
    public void setCancelOutside(boolean cancelOutside) {
        // Passes straight through to Dialog.setCanceledOnTouchOutside.
        setCanceledOnTouchOutside(cancelOutside);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        // Before initializeRes the view is null, so only the field changes and the value is
        // applied later.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * 设置失败原因
     */
    public void setContent(String content) {
        this.content = content;
        if (tvContent != null) {
            tvContent.setText(content);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismisses only while showing, so a stray click on a dialog that is not shown does
        // nothing.
        if (v.getId() == R.id.bt_confirm && isShowing()) {
            dismiss();
        }
    }
}
