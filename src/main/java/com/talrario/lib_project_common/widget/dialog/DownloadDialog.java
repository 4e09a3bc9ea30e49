/*
 * Shows a small, centered, non-cancelable progress dialog while DownloadHelper downloads src_file
 * to dest_file, and closes itself when the download reports completion. Callers fill in a Builder
 * and call build(). Every lifecycle step reads that builder: tips decides whether the text line is
 * shown, and the listener is told about completion. If either path is missing, the dialog closes
 * at once with an error toast instead of starting a download.
 */
package com.talrario.lib_project_common.widget.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talrario.lib_project_common.R;
import com.talrario.lib_project_common.network.download.DownloadHelper;
import com.talrario.lib_project_common.network.download.UIProgressListener;
import com.talrario.lib_project_common.widget.CircleProgress;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;

import lee.gokho.lib_common.base.BaseDialogFragment;

public class DownloadDialog extends BaseDialogFragment {

    private TextView tvTips;
    private CircleProgress cpProgress;

    /**
     * Holds all configuration. It is never null, because both constructors assign it.
     */
    private Builder builder;

    /**
     * Required by the framework to re-create the fragment; a re-created instance has an empty
     * builder and dismisses itself in initializeData.
     */
    public DownloadDialog() {
        this(new Builder());
    }

    /**
     * Used by Builder; every lifecycle method reads the builder field.
     */
    private DownloadDialog(Builder builder) {
        this.builder = builder;
    }

    /**
     * A plain settings holder whose private fields the enclosing dialog reads directly.
     */
    public static class Builder {
        private String tips;
        private String src_file;
        private String dest_file;
        private OnCompleteListener listener;

        public Builder setTips(String tips) {
            this.tips = tips;
            return this;
        }

        public Builder setSrcFile(String src_file) {
            this.src_file = src_file;
            return this;
        }

        public Builder setDestFile(String dest_file) {
            this.dest_file = dest_file;
            return this;
        }

        public Builder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public DownloadDialog build() {
            return new DownloadDialog(this);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_download;
    }

    /**
     * Fixes the size at w_100 by h_100 in the screen center and disables back press and outside
     * taps. Only completion or the path check closes it.
     */
    @Override
    protected void initializeConfig() {
        if (getDialog() != null) {
            if (getDialog().getWindow() != null) {
                Dialog dialog = getDialog();
                Window window = dialog.getWindow();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = getResources().getDimensionPixelSize(R.dimen.w_100);
                params.height = getResources().getDimensionPixelSize(R.dimen.h_100);
                params.gravity = Gravity.CENTER;
                window.setAttributes(params);
                window.setBackgroundDrawableResource(R.drawable.shape_x_ffffffff_8);
            }
        }
    }

    @Override
    protected void initializeRes(View view) {
        cpProgress = findView(R.id.cp_progress);
        tvTips = findView(R.id.tv_tips);
        // Null or empty tips hide the line entirely instead of leaving a blank row.
        if (TextUtils.isEmpty(builder.tips)) {
            tvTips.setVisibility(View.GONE);
        } else {
            tvTips.setText(builder.tips);
            tvTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initializeData() {
        // If either path is null or empty, the dialog closes and shows a generic error. The return
        // keeps DownloadHelper from being called.
        if (TextUtils.isEmpty(builder.src_file) || TextUtils.isEmpty(builder.dest_file)) {
            dismissAllowingStateLoss();
            CustomCenterToast.show(getContext(), R.string.exception_common_error);
            return;
        }
        DownloadHelper.download(builder.src_file, builder.dest_file, new UIProgressListener() {
            @Override
            public void callback(boolean done, int schedule) {
                // On completion the listener runs before the dialog closes. Every other report
                // only moves the progress circle to schedule.
                if (done) {
                    if (builder.listener != null) {
                        builder.listener.onCompleted();
                    }
                    dismissAllowingStateLoss();
                } else {
                    cpProgress.setProgress(schedule);
                }
            }
        });
    }

    public interface OnCompleteListener {
        void onCompleted();
    }

}
