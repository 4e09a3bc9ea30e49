/*
 * Reads a TextView's text as a String, trimmed through StringUtils.trim only when asked.
 */
package com.talrario.lib_project_common.utils;

import android.widget.TextView;

import androidx.annotation.NonNull;

public class ViewUtils {

    public static String getTextString(@NonNull TextView $view, boolean $trim) {
        String str_value = $view.getText().toString();
        return $trim ? StringUtils.trim(str_value) : str_value;
    }

}
