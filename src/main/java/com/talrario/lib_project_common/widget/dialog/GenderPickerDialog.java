/*
 * Shows a centered, cancelable dialog with three choices (male, female and keep secret) and
 * reports the tapped choice to a listener as a GenderEnum code plus its localized label from
 * string resources. The dialog closes itself after a choice. Closing it by back press or an
 * outside touch reports nothing.
 */
package com.talrario.lib_project_common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.talrario.lib_project_common.R;
import com.talrario.lib_project_common.constant.GenderEnum;

public class GenderPickerDialog extends Dialog implements View.OnClickListener {


    /**
     * onClick calls this without a null check, so it must stay non-null. The setter below can
     * replace it, even while the dialog is open.
     */
    private OnGenderClickListener onGenderClickListener;


    public GenderPickerDialog(@NonNull Context context, @NonNull OnGenderClickListener onGenderClickListener) {
        super(context, R.style.DefaultDialogTheme);
        this.onGenderClickListener = onGenderClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView below, because Android rejects window feature
        // requests once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        final Window window = getWindow();
        if (window != null) {
            final WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_gender_picker);


        findViewById(R.id.tv_male).setOnClickListener(this);
        findViewById(R.id.tv_female).setOnClickListener(this);
        findViewById(R.id.tv_keep_secret).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tv_male) {

            onGenderClickListener.onClick(GenderEnum.MALE.getCode(), getContext().getResources().getString(R.string.text_gender_male));

        } else if (v.getId() == R.id.tv_female) {
            onGenderClickListener.onClick(GenderEnum.FEMALE.getCode(), getContext().getResources().getString(R.string.text_gender_female));
        } else if (v.getId() == R.id.tv_keep_secret) {
            onGenderClickListener.onClick(GenderEnum.SECRET.getCode(), getContext().getResources().getString(R.string.text_keep_secret));
        }
        // Only the three option views register this handler, so every click here is one of them
        // and each choice closes the dialog after the listener returns.
        dismiss();
    }

    public interface OnGenderClickListener {
        void onClick(int gender_type, String gender_name);
    }


    public void setOnGenderClickListener(OnGenderClickListener onGenderClickListener) {
        this.onGenderClickListener = onGenderClickListener;
    }
}
