/*
 * Password change for a logged-in user that reuses the new-password form of its parent. The
 * parent's confirm click reads both new-password fields, calls checkParams and, if that passes,
 * submit. This class overrides checkParams to require the old password first, and overrides submit
 * to call the update-password endpoint with the account, the old password and the new one. Its
 * layout must also contain the parent's view ids, because super.initializeRes looks them up.
 */
package com.talrario.module_setting.activity;

import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.R;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.blankj.utilcode.util.ToastUtils;

import lee.gokho.lib_common.network.exception.ExceptionHandle;

/**
 * 修改密码: 原密码 + 新密码 + 确认 (新密码的输入与校验同 SetupPasswordActivity)
 */
@Route(extras = 0, path = "/module_setting/ModifyPasswordActivity")
public class ModifyPasswordActivity extends SetupPasswordActivity {

    private EditText edtInputOldPwd;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_setting_modify_password;
    }

    @Override
    protected void initializeRes() {
        // super runs first so the parent's fields and click listener exist before the old-password
        // field is added.
        super.initializeRes();
        edtInputOldPwd = (EditText) findView(R.id.edt_input_old_pwd);
    }

    private String getOldPassword() {
        // Trimmed in the same way the parent trims the new-password fields.
        return edtInputOldPwd.getText().toString().trim();
    }

    @Override
    protected boolean checkParams(String strPwd, String strPwdAgain) {
        // Checked before the parent's rules, so an empty old password is reported even when the
        // new fields are also empty.
        if (TextUtils.isEmpty(getOldPassword())) {
            ToastUtils.showShort(R.string.text_hint_old_password);
            return false;
        }
        return super.checkParams(strPwd, strPwdAgain);
    }

    @Override
    protected void submit(String password) {
        requestModifyPassword(getOldPassword(), password);
    }

    private void requestModifyPassword(String oldPassword, String newPassword) {
        showLoading();
        // user_info comes from the parent's initializeData. This request identifies the user by
        // account, while the parent's setup request uses the id.
        addSubscription(HttpUtils.requestUpdatePassword(user_info.getAccount(), oldPassword, newPassword)
                .subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        hideLoading();
                        ToastUtils.showShort(throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(String result) {
                        hideLoading();
                        ToastUtils.showShort(R.string.text_modify_password_success);
                        // Closes only on success; an error leaves the form filled in so the user
                        // can retry.
                        finish();
                    }
                }));
    }
}
