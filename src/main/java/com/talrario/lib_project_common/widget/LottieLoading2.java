/*
 * Shows the same loading layout as a plain Dialog rather than a fragment. initializeConfig drops
 * the title bar and sizes the window to a square from the w_100 dimension, centered and lifted by
 * the w_50 dimension; cancelability and the window background are left as the theme supplies them.
 */
package com.talrario.lib_project_common.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.talrario.lib_project_common.R;

import lee.gokho.lib_common.base.BaseDialog;

public class LottieLoading2 extends BaseDialog {

    public LottieLoading2(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_lottie_loading;
    }

    @Override
    protected void initializeRes() {

    }


    @Override
    protected void initializeConfig() {
        // requestWindowFeature only takes effect before the content view is installed, so this
        // hook has to run ahead of that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window == null) return;
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getContext().getResources().getDimensionPixelSize(R.dimen.w_100);
        params.height = getContext().getResources().getDimensionPixelSize(R.dimen.w_100);
        params.y -= getContext().getResources().getDimensionPixelSize(R.dimen.w_50);
        params.gravity = Gravity.CENTER;
        params.windowAnimations = R.style.TransparentAnimation;
        window.setAttributes(params);
    }
}
