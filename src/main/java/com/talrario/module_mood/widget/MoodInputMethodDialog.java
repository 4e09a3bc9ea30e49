/*
 * Plugs the mood-input layout and its edt_input_box field into AboveInputMethodDialog through two
 * overrides. getEditText looks up the view on every call and may return null.
 */
package com.talrario.module_mood.widget;

import android.content.Context;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.talrario.module_mood.R;

public class MoodInputMethodDialog extends AboveInputMethodDialog {

    public MoodInputMethodDialog(Context context) {
        super(context);
    }

    @Override
    protected int getContextViewResource() {
        return R.layout.dialog_mood_input_method;
    }

    @Nullable
    @Override
    protected EditText getEditText() {
        return this.findViewById(R.id.edt_input_box);
    }
}
