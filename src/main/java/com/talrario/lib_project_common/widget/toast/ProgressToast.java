/*
 * Shows a centred percentage toast that is reused across calls through one static Toast. The first
 * show inflates the layout and builds the toast. Later shows only update its text and show it
 * again. cancel hides it and drops the reference, so the next show builds it anew.
 */
package com.talrario.lib_project_common.widget.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talrario.lib_project_common.R;

import java.util.Locale;

public class ProgressToast {

    /**
     * Shared by every call; null until the first show and again after cancel.
     */
    private static Toast toast;

    @SuppressLint({"ShowToast", "InflateParams"})
    public static void show(Context context, int progress){
        if (toast==null) {
            View toastView = LayoutInflater.from(context).inflate(R.layout.layout_custom_progress_toast,null);
            TextView tvToastContent = toastView.findViewById(R.id.tv_progress_text);
            // "%d%%" turns the progress into text with a percent sign, so 45 becomes "45%". The
            // fixed locale keeps the number format the same on any device.
            tvToastContent.setText(String.format(Locale.CHINA,"%d%%",progress));

            // makeText supplies the Toast, and setView then replaces its default view with the
            // inflated layout.
            toast = Toast.makeText(context,"",Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(toastView);
        }else{
            // Reuses the existing view so repeated updates don't inflate new layouts.
            TextView tvToastContent = toast.getView().findViewById(R.id.tv_progress_text);
            tvToastContent.setText(String.format(Locale.CHINA,"%d%%",progress));
        }
        toast.show();
    }

    public static void cancel(){
        if (toast!=null) {
            toast.cancel();
            // Detaches the view before the reference is dropped, so the next show starts from a
            // fresh layout.
            toast.setView(null);
            toast = null;
        }
    }

}
