/*
 * Form for setting a new password: two fields and a confirm button. The click handler reads both
 * values trimmed, runs checkParams and calls submit only if every rule passes. Both hooks are
 * protected and overridable; ModifyPasswordActivity extends them to add an old-password check and
 * a different request. initializeData loads user_info from preferences, and the default submit
 * sends the user's id with the new password.
 */
package com.talrario.module_setting.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.R;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.RegularUtils;
import com.talrario.lib_project_common.widget.RightBtnGroupToolBar;
import com.blankj.utilcode.util.ToastUtils;

import lee.gokho.lib_common.base.BaseToolbarActivity;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

/**
 * 设置密码(已登录用户, 如验证码/微信登录的账号): 新密码 + 确认
 */
@Route(extras = 0, path = "/module_setting/SetupPasswordActivity")
public class SetupPasswordActivity extends BaseToolbarActivity<RightBtnGroupToolBar> {

    private EditText edtInputPwd;
    private EditText edtInputPwdAgain;
    private Button btnConfirm;

    /**
     * Protected so subclasses can read the loaded user when they build their own request.
     */
    protected UserInfoEntity user_info;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_setting_setup_password;
    }

    @Override
    protected void initializeRes() {
        edtInputPwd = (EditText) findView(R.id.edt_input_pwd);
        edtInputPwdAgain = (EditText) findView(R.id.edt_input_pwd_again);
        btnConfirm = (Button) findView(R.id.btn_confirm);

        // The values are read at click time, so every tap validates the current text.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so "abc12 " and "abc12" count as the same password.
                String strPwd = edtInputPwd.getText().toString().trim();
                String strPwdAgain = edtInputPwdAgain.getText().toString().trim();
                if (checkParams(strPwd, strPwdAgain)) {
                    submit(strPwd);
                }
            }
        });
    }

    @Override
    protected void initializeData() {
        user_info = UserInfoEntity.getFromPreference();
    }

    protected boolean checkParams(String strPwd, String strPwdAgain) {
        // Rules run in order and only the first failure is shown: empty password, empty
        // confirmation, mismatch, then format. Example: "abc1" against "abc2" stops at the
        // mismatch message and never reaches the format check.
        boolean b = true;
        if (TextUtils.isEmpty(strPwd)) {
            b = false;
            ToastUtils.showShort(R.string.error_please_input_your_password);
        } else if (TextUtils.isEmpty(strPwdAgain)) {
            b = false;
            ToastUtils.showShort(R.string.error_please_confirm_your_password_again);
        } else if (!strPwd.equals(strPwdAgain)) {
            b = false;
            ToastUtils.showShort(R.string.error_reset_password_not_match);
        } else if (!RegularUtils.isPasswordExact(strPwd)) {
            b = false;
            ToastUtils.showShort(R.string.error_password_is_not_valid);
        }
        return b;
    }

    /**
     * 校验通过后提交新密码
     */
    protected void submit(String password) {
        // Default action; subclasses override this to send a different request.
        requestSetupPassword(password);
    }

    private void requestSetupPassword(String password) {
        showLoading();
        // Uses the stored user's id; the returned UserInfoEntity is not read, and a successful
        // call closes the screen.
        addSubscription(HttpUtils.requestAccountPasswordUpdate(user_info.getId(), password)
                .subscribe(new CommonSubscriber<UserInfoEntity>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        hideLoading();
                        ToastUtils.showShort(throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(UserInfoEntity result) {
                        hideLoading();
                        ToastUtils.showShort(R.string.text_setup_password_success);
                        finish();
                    }
                }));
    }
}
