/*
 * Shows a centered privacy notice that cannot be cancelled. Its text carries two tappable links,
 * and its two buttons report the user's choice. BaseDialog drives setup through the
 * initializeConfig, getLayoutRes and initializeRes hooks, and initializeRes fills the text and
 * routes both buttons to onClick. The Builder carries the OnClickActionListener, and each button
 * press calls it before dismissing the dialog.
 */
package com.talrario.bl_ixdetia.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.utils.AppRouteUtils;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.BaseDialog;

/**
 * 隐私政策提示框
 */
public class PrivacyPolicyDialog extends BaseDialog implements View.OnClickListener {

    private TextView tvContent;
    private Button btNo;
    private Button btYes;

    private Builder builder;

    /**
     * Private so dialogs come only from Builder.build. The builder is kept as is, and its listener
     * is read at click time.
     */
    private PrivacyPolicyDialog(@NonNull Context context, Builder builder) {
        super(context, R.style.DefaultDialogTheme);
        this.builder = builder;
    }

    @Override
    protected void initializeConfig() {
        // Android accepts requestWindowFeature only before content is added, so this hook has to
        // run before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            // Clearing the decor padding keeps theme insets from shrinking the content inside the
            // w_250 width set below.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = getContext().getResources().getDimensionPixelSize(R.dimen.w_250);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(R.drawable.shape_x_ffffffff_10);
        }
        // With both flags false, neither the back key nor an outside tap closes the dialog, so it
        // ends only through a button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_privacy_prolicy;
    }

    @Override
    protected void initializeRes() {
        tvContent = (TextView) findView(R.id.tv_content);
        btNo = (Button) findView(R.id.bt_no);
        btYes = (Button) findView(R.id.bt_yes);

        tvContent.setText(generateProtocolTips());
        tvContent.setHighlightColor(Color.TRANSPARENT);
        // ClickableSpan clicks reach their spans only when the TextView uses LinkMovementMethod;
        // the transparent highlight above hides the tap highlight.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        btNo.setOnClickListener(this);
        btYes.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss after the optional listener call, and any other view id just
        // dismisses.
        if (v.getId() == R.id.bt_no) {
            if (builder.listener != null) {
                builder.listener.onNotAgree();
            }
        } else if (v.getId() == R.id.bt_yes) {
            if (builder.listener != null) {
                builder.listener.onAgree();
            }
        }
        dismiss();
    }

    /**
     * Joins the lead-in, the first link text, the conjunction and the second link text, then
     * places each span by summing the lengths before it. Here the lengths are 29, 9, 1 and 6, so
     * the spans cover [29, 38) and [39, 45). The second range uses protocolTwo's length, so the
     * literal joined into content must stay the same length.
     */
    private SpannableString generateProtocolTips() {
        String protocolOne = "《游必知服务协议》";
        ClickableSpan oneClick = new ClickableSpan() {
            // The owner activity is cast to BaseActivity, so the dialog must belong to one for
            // this link to open its screen.
            @Override
            public void onClick(@NonNull View widget) {
                // 开启服务协议
                AppRouteUtils.launchServiceClause((BaseActivity) getOwnerActivity());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // linkColor is set before super because ClickableSpan.updateDrawState copies
                // ds.linkColor into the paint color.
                ds.linkColor = getContext().getResources().getColor(R.color._ff1ad9d1);
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
                super.updateDrawState(ds);
            }
        };

        String protocolTwo = "《隐私政策》";
        ClickableSpan twoClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // 打开隐私政策
                AppRouteUtils.launchPrivacyPolicy((BaseActivity) getOwnerActivity());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.linkColor = getContext().getResources().getColor(R.color._ff1bd8d1);
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
                super.updateDrawState(ds);
            }
        };

        String tips = "感谢您信任并使用游必知！在您使用游必知服务之前，请仔细阅读";
        String conjunction = "及";
        String content = tips + protocolOne
                + conjunction
                + "《隐私政策》"
                + "，我们将严格按照经您同意的各项条款使用您的个人信息，以便为您提供更好的服务。";

        SpannableString spannableString = new SpannableString(content);

        spannableString.setSpan(oneClick, tips.length(), tips.length() + protocolOne.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(twoClick, tips.length() + protocolOne.length() + conjunction.length(), tips.length() + protocolOne.length() + conjunction.length() + protocolTwo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * build hands this same instance to the dialog, so a later setListener here still reaches that
     * dialog.
     */
    public static class Builder {
        private OnClickActionListener listener;

        public Builder setListener(OnClickActionListener listener) {
            this.listener = listener;
            return this;
        }

        public PrivacyPolicyDialog build(Context context) {
            return new PrivacyPolicyDialog(context, this);
        }
    }

    /**
     * Called from onClick just before dismiss: onAgree for bt_yes and onNotAgree for bt_no.
     */
    public interface OnClickActionListener {
        void onAgree();

        void onNotAgree();
    }
}
