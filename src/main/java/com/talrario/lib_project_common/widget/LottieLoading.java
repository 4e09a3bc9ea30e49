/*
 * Shows a loading dialog as a DialogFragment whose content comes from the dialog_lottie_loading
 * layout. onCreate fixes a title-less style, and initializeConfig then shapes the window: a square
 * sized from one dimension resource, centered and lifted upward, non-cancelable, with a
 * transparent background so only the layout's own drawing shows. The view and data hooks are left
 * empty.
 */
package com.talrario.lib_project_common.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.R;

import lee.gokho.lib_common.base.BaseDialogFragment;

/**
 * 动画形式的界面loading
 *
 */

public class LottieLoading extends BaseDialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //noinspection ResourceType
        setStyle(STYLE_NO_TITLE, R.style.DefaultDialogTheme);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_lottie_loading;
    }

    @Override
    protected void initializeRes(View view) {

    }

    @Override
    protected void initializeData() {

    }

    @Override
    protected void initializeConfig() {
        // Nothing is configured while the fragment has no dialog or the dialog has no window, so
        // every setting below is skipped in that case.
        if (getDialog() == null || getDialog().getWindow() == null) return;
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Neither back press nor a touch outside can dismiss it; the owner has to dismiss it in
        // code.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        params.width = getResources().getDimensionPixelSize(R.dimen.w_100);
        params.height = getResources().getDimensionPixelSize(R.dimen.w_100);
        params.gravity = Gravity.CENTER;
        // With CENTER gravity y is an offset from the center, so subtracting the h_50 size moves
        // the window up.
        params.y -= getResources().getDimensionPixelSize(R.dimen.h_50);
        params.windowAnimations = R.style.TransparentAnimation;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

}
