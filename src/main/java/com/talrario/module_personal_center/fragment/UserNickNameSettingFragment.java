/*
 * Fragment for editing the nickname: it looks up an input and a clear button, fills the input with
 * the user name from UserInfoEntity.getFromPreference, and empties the input when the clear button
 * is tapped.
 */
package com.talrario.module_personal_center.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.module_personal_center.R;

import lee.gokho.lib_common.base.BaseFragment;

public class UserNickNameSettingFragment extends BaseFragment implements View.OnClickListener{
    private EditText edtInputNickName;
    private ImageView imvClear;

    public UserNickNameSettingFragment() {

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_set_user_nickname;
    }

    @Override
    protected void initializeRes() {
        edtInputNickName = (EditText) findView(R.id.edt_input_nickname);
        imvClear = (ImageView) findView(R.id.imv_clear);

        imvClear.setOnClickListener(this);
    }

    /**
     * Uses edtInputNickName, so initializeRes must already have run or the field is still null.
     */
    @Override
    protected void initializeData() {
        edtInputNickName.setText(UserInfoEntity.getFromPreference().getUser_name());
        // Puts the cursor after the last character, so a six-letter name places it at index 6,
        // ready for appending.
        edtInputNickName.setSelection(edtInputNickName.getText().length());
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public void onClick(View view) {
        if (R.id.imv_clear == view.getId()) {
            edtInputNickName.setText("");
        }
    }
}
