/*
 * Fragment for editing the signature text: it clears focus from the input during setup and turns
 * the cursor on as soon as the input is touched.
 */
package com.talrario.module_personal_center.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.talrario.module_personal_center.R;

import lee.gokho.lib_common.base.BaseFragment;

public class UserSigntureSettingFragment extends BaseFragment {
    private EditText edtInputSignture;

    public UserSigntureSettingFragment() {

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_set_user_signture;
    }

    @Override
    protected void initializeRes() {
        edtInputSignture = (EditText) findView(R.id.edt_input_idiograph);

        edtInputSignture.clearFocus();
        // The listener only makes the cursor visible; returning false leaves the touch unconsumed,
        // so the EditText still handles it and focus and cursor placement work as usual.
        edtInputSignture.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                edtInputSignture.setCursorVisible(true);
                return false;
            }
        });
    }

    @Override
    protected void initializeData() {

    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }
}
