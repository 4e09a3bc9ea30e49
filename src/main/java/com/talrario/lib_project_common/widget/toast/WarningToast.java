/*
 * Shows a short, centred warning toast with a custom layout: a message from a string resource and
 * an icon that can be hidden. The two shorthand methods fix the icon flag and delegate to show, so
 * each call builds and shows a new Toast.
 */
package com.talrario.lib_project_common.widget.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.talrario.lib_project_common.R;

public class WarningToast {

    public static void show(Context context, boolean hasIcon, @StringRes int resID){

        View toastView = LayoutInflater.from(context).inflate(R.layout.layout_custom_warning_toast,null);
        ImageView ivToastIcon = toastView.findViewById(R.id.iv_warning_icon);
        TextView tvToastContent = toastView.findViewById(R.id.tv_warning_tips);

        // GONE instead of INVISIBLE, so without the icon the layout leaves no gap where it would
        // be.
        ivToastIcon.setVisibility(hasIcon?View.VISIBLE:View.GONE);
        tvToastContent.setText(resID);

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(toastView);
        toast.show();
    }

    public static void showNoIcon(Context context, @StringRes int resID){
        show(context,false,resID);
    }

    public static void showWithIcon(Context context, @StringRes int resID){
        show(context,true,resID);
    }

}
