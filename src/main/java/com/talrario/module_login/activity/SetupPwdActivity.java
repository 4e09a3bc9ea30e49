/*
 * Registers a user with a new password, using identity data (openid, account, name, avatar,
 * gender) that the launching activity passes in as Intent extras. launch4Result packs those
 * extras, and initializeData reads them back into fields under the same keys. The confirm button
 * validates both password entries and, if they pass, sends the register request. On success the
 * returned user info is saved, four page-refresh events are posted, RESULT_OK is set and the
 * screen closes; on error the message is toasted and the screen stays open for another try. Each
 * eye icon toggles visibility of one password field, keeping its state in the icon's selected
 * flag.
 */
package com.talrario.module_login.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.EventActionWrapper;
import com.talrario.lib_project_common.utils.RegularUtils;
import com.talrario.lib_project_common.widget.RightBtnGroupToolBar;
import com.talrario.module_login.R;
import com.blankj.utilcode.util.ToastUtils;

import lee.gokho.lib_common.base.BaseToolbarActivity;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

// 设置新密码
public class SetupPwdActivity extends BaseToolbarActivity<RightBtnGroupToolBar> {

    private EditText edtInputPwd;
    private EditText edtInputPwdAgain;

    private Button btnConfirm;
    private ImageView imvHidePwd;
    private ImageView imvHidePwd2;

    /**
     * Filled from extras and forwarded unchanged to the register call; any of them is null if the
     * caller did not supply it. They are read only when confirm is clicked.
     */
    private String openid;
    private String account;
    private String user_name;
    private String user_avatar;
    private String user_gender;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_setup_password;
    }

    @Override
    protected void initializeRes() {
        edtInputPwd = (EditText) findView(R.id.edt_input_pwd);
        edtInputPwdAgain = (EditText) findView(R.id.edt_input_pwd_again);
        imvHidePwd = (ImageView) findView(R.id.imv_hide_pwd_1);
        imvHidePwd2 = (ImageView) findView(R.id.imv_hide_pwd_2);
        btnConfirm = (Button) findView(R.id.btn_confirm);

        imvHidePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The returned value is the icon's new selected state, where true means the
                // password is shown as plain text.
                boolean b = toggleHidePwdStatus(imvHidePwd);
                togglePwdVisibility(b, edtInputPwd);
            }
        });

        imvHidePwd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean b = toggleHidePwdStatus(imvHidePwd2);
                togglePwdVisibility(b, edtInputPwdAgain);
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming drops leading and trailing spaces before the check and the request, so
                // a field holding only spaces counts as empty.
                String strPwd = edtInputPwd.getText().toString().trim();
                String strPwdAgain = edtInputPwdAgain.getText().toString().trim();
                boolean b = checkParams(strPwd, strPwdAgain);
                if (b) {
                    // The account extra is sent as the mobile argument of the request.
                    requestSetupPassword(account, strPwd, openid, user_name, user_avatar, user_gender);
                }
            }
        });
    }

    @Override
    protected void initializeData() {
        Intent intent = getIntent();
        openid = intent.getStringExtra("openid");
        account = intent.getStringExtra("account");
        user_name = intent.getStringExtra("user_name");
        user_avatar = intent.getStringExtra("avatar");
        user_gender = intent.getStringExtra("sex");
    }

    /**
     * Runs the checks in order and stops at the first failure, showing only that toast. For
     * example, "abc" and "abd" fail at the mismatch check, so the format rule is never tested.
     * Returns true only when all four checks pass.
     */
    private boolean checkParams(String strPwd, String strPwdAgain) {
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
     * Flips the selected flag and swaps the eye icon to match, then returns the new state. A fresh
     * icon starts unselected, so the first tap returns true.
     */
    private boolean toggleHidePwdStatus(ImageView imageView) {
        if (imageView.isSelected()) {
            imageView.setImageResource(R.drawable.icon_login_edit_eyes_close);
            imageView.setSelected(false);
            return false;
        } else {
            imageView.setImageResource(R.drawable.icon_login_edit_eyes_open);
            imageView.setSelected(true);
            return true;
        }
    }

    private void togglePwdVisibility(boolean b, EditText editText) {
        if (b) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor back at the end of the text after the display mode changes.
        editText.setSelection(editText.getText().length());
    }

    private void requestSetupPassword(String mobile, String password, String openid, String userName, String avatar, String sex) {
        // Each callback hides this indicator, so it is cleared on both success and error.
        showLoading();
        HttpUtils.requestRegister(mobile, password, openid, null, avatar, userName, sex, null)
                .subscribe(new CommonSubscriber<UserInfoEntity>() {
                    @Override
                    public void onSuccess(UserInfoEntity userInfoEntity) {
                        // A null response still counts as success: nothing is saved, but the
                        // events are posted and the screen closes.
                        if (userInfoEntity != null) {
                            // 在注册返回中获取用户信息, 保存用户信息入Preference
                            userInfoEntity.save2Preference();
                        }
                        new EventActionWrapper("event_key_refresh_main_page_data").post();
                        new EventActionWrapper("event_key_refresh_video_page_data").post();
                        new EventActionWrapper("event_key_refresh_discover_page_data").post();
                        new EventActionWrapper("event_key_refresh_mime_page_data").post();
                        hideLoading();
                        // Tells the activity that called launch4Result that registration finished.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        hideLoading();
                        ToastUtils.showShort(throwable.getMessage());
                    }
                });
    }

    /**
     * Extra keys must match those read in initializeData; note that the avatar and gender are
     * stored under "avatar" and "sex".
     */
    public static void launch4Result(Activity activity, String account, String openid, String userName, String avatar, String sex, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("openid", openid);
        intent.putExtra("account", account);
        intent.putExtra("user_name", userName);
        intent.putExtra("avatar", avatar);
        intent.putExtra("sex", sex);
        intent.setClass(activity, SetupPwdActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

}
