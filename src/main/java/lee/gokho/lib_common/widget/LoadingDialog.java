/*
 * Loading indicator shown as a dialog fragment: a title-less, non-cancelable square window,
 * centered and raised slightly, with a transparent background and an animated image inside.
 */
package lee.gokho.lib_common.widget;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import lee.gokho.lib_common.R;
import lee.gokho.lib_common.base.BaseDialogFragment;

public class LoadingDialog extends BaseDialogFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built.
        setStyle(STYLE_NO_TITLE,R.style.LoadingDialogStyle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_loading;
    }

    @Override
    protected void initializeRes(View view) {
        ImageView loading = (ImageView) findView(R.id.iv_loading);
        // Sizes the image 80 by 60 with 20 on each side, using the w_ and h_ dimension resources.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) loading.getLayoutParams();
        params.width = getResources().getDimensionPixelSize(R.dimen.w_80);
        params.height = getResources().getDimensionPixelSize(R.dimen.h_60);
        params.leftMargin = getResources().getDimensionPixelSize(R.dimen.w_20);
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.w_20);
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.h_20);
        params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.h_20);
        ((AnimationDrawable) loading.getDrawable()).start();
    }

    @Override
    protected void initializeConfig() {
        // Skips configuration when the fragment has no dialog or window yet.
        if (getDialog() == null ||getDialog().getWindow() == null){
            return;
        }
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // Neither back presses nor outside touches dismiss it, so the caller must close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getResources().getDimensionPixelSize(R.dimen.w_100);
        // Height also uses a w_ dimension, which keeps the window square.
        params.height = getResources().getDimensionPixelSize(R.dimen.w_100);
        params.gravity = Gravity.CENTER;
        // With CENTER gravity, y is an offset from the center, so subtracting h_50 moves the
        // window up.
        params.y -= getResources().getDimensionPixelSize(R.dimen.h_50);
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    protected void initializeData() {

    }
}
