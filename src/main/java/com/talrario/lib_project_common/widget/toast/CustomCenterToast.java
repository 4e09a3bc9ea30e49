/*
 * Shows a short toast centred on the screen, using a custom layout with a single text view. The
 * text comes from a string resource or a String. Each call inflates a fresh view and builds a new
 * Toast, so earlier toasts are left alone.
 */
package com.talrario.lib_project_common.widget.toast;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.talrario.lib_project_common.R;

public class CustomCenterToast {

    public static void show(Context context, @StringRes int resID){

        // The view is inflated without a parent because the toast will hold it.
        View toastView = LayoutInflater.from(context).inflate(R.layout.layout_custom_center_toast,null);
        TextView tvToastContent = toastView.findViewById(R.id.tv_content);
        tvToastContent.setText(resID);

        // Uses the constructor instead of makeText so the custom view, duration and centring can
        // all be set before showing.
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(toastView);
        toast.show();

    }

    public static void show(Context context, String content){
        // Null or empty text shows nothing, so no blank toast appears.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        View toastView = LayoutInflater.from(context).inflate(R.layout.layout_custom_center_toast,null);
        TextView tvToastContent = toastView.findViewById(R.id.tv_content);
        tvToastContent.setText(content);

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(toastView);
        toast.show();

    }

}
