/*
 * Drives an Android screen that resets an account's password using an SMS verification code. On
 * start it reads the account from the launching intent, shows a hint with the account's last four
 * characters and asks the server to send a code. Once the send succeeds, a 60-second countdown
 * keeps the resend label from being clicked. The confirm button validates the code and the two
 * password fields, then calls the forget-password endpoint. On success it stores the returned
 * user, posts refresh events, returns RESULT_OK to the caller and finishes.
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
import android.widget.TextView;

import com.talrario.lib_project_common.model.TempInfo;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.EventActionWrapper;
import com.talrario.lib_project_common.utils.RegularUtils;
import com.talrario.lib_project_common.widget.RightBtnGroupToolBar;
import com.talrario.module_login.R;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.BaseToolbarActivity;
import lee.gokho.lib_common.network.exception.ExceptionHandle;
import lee.gokho.lib_common.utils.CountdownImpl;

public class ResetPwdActivity extends BaseToolbarActivity<RightBtnGroupToolBar> {

    private TextView tvSendTips;
    private TextView tvCountDown;

    private EditText edtInputVerifycode;
    private EditText edtInputPwd;
    private EditText edtInputPwdAgain;

    private Button btnConfirm;
    private ImageView imvClear;
    private ImageView imvHidePwd;
    private ImageView imvHidePwd2;

    /**
     * Account set once in initializeData and reused by both the resend click and the reset
     * request. It stays null when the intent carries neither extra, and the resend click then
     * passes that null value as it is.
     */
    private String extra_mobile;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_reset_password_old;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();

        tvSendTips = (TextView) findView(R.id.tv_send_tips);
        tvCountDown = (TextView) findView(R.id.tv_countdown);

        edtInputVerifycode = (EditText) findView(R.id.edt_input_verifycode);
        edtInputPwd = (EditText) findView(R.id.edt_input_pwd);
        edtInputPwdAgain = (EditText) findView(R.id.edt_input_pwd_again);

        imvClear = (ImageView) findView(R.id.imv_clear);
        imvHidePwd = (ImageView) findView(R.id.imv_hide_pwd_1);
        imvHidePwd2 = (ImageView) findView(R.id.imv_hide_pwd_2);
        btnConfirm = (Button) findView(R.id.btn_confirm);

        imvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtInputVerifycode.setText("");
            }
        });

        // Resending is gated only by the label's clickable state, which the countdown turns off on
        // each tick and back on at finish or on a send error.
        tvCountDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSendSms(extra_mobile);
            }
        });

        imvHidePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The returned value is the icon's new selected state, where true means the
                // password should now be shown.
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
                // Inputs are trimmed, so a field holding only spaces counts as empty in
                // checkParams and surrounding spaces never reach the server.
                hideSoftInput(ResetPwdActivity.this);

                String strVerifyCode = edtInputVerifycode.getText().toString().trim();
                String strPwd = edtInputPwd.getText().toString().trim();
                String strPwdAgain = edtInputPwdAgain.getText().toString().trim();
                boolean b = checkParams(strVerifyCode, strPwd, strPwdAgain);
                if (b) {
                    requestUserResetPwd(extra_mobile, strPwd, strVerifyCode);
                }
            }
        });
    }

    @Override
    protected void initializeData() {
        // When both extras exist, "account" wins over "mobile". startPageForResult always sets
        // "account".
        extra_mobile = getIntent().getStringExtra(getIntent().hasExtra("account") ? "account" : "mobile");
        // With no account, neither the hint nor the automatic first SMS is produced.
        if(!TextUtils.isEmpty(extra_mobile)){
            generateSendSmsTips(extra_mobile);
            requestSendSms(extra_mobile);
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing exactly one toast. For
     * example, an empty code together with mismatched passwords reports only the missing code. The
     * password format rule in RegularUtils is applied only after both entries match.
     */
    private boolean checkParams(String strVerifyCode, String strPwd, String strPwdAgain) {
        boolean b = true;
        if (TextUtils.isEmpty(strVerifyCode)) {
            b = false;
            ToastUtils.showShort(com.talrario.module_login.R.string.error_please_input_verify_code);
        } else if (TextUtils.isEmpty(strPwd)) {
            b = false;
            ToastUtils.showShort(com.talrario.module_login.R.string.error_please_input_your_password);
        } else if(TextUtils.isEmpty(strPwdAgain)){
            b = false;
            ToastUtils.showShort(com.talrario.module_login.R.string.error_please_confirm_your_password_again);
        } else if(!strPwd.equals(strPwdAgain)) {
            b = false;
            ToastUtils.showShort(com.talrario.module_login.R.string.error_reset_password_not_match);
        } else if (!RegularUtils.isPasswordExact(strPwd)) {
            b = false;
            ToastUtils.showShort(com.talrario.module_login.R.string.error_password_is_not_valid);
        }
        return b;
    }

    private void generateSendSmsTips(String extra_mobile) {
        // 取手机号后四位
        String fixedNumber = extra_mobile.substring(extra_mobile.length() - 4, extra_mobile.length());
        String tips = StringUtils.getString(com.talrario.module_login.R.string.register_send_sms_tips);
        tips = tips.replace("{mobile}", fixedNumber);
        tvSendTips.setText(tips);
    }

    /**
     * The selected flag holds the visibility state. An unselected icon switches to the open-eye
     * image, becomes selected and returns true. A selected icon goes back to the closed-eye image
     * and returns false.
     */
    private boolean toggleHidePwdStatus(ImageView imageView) {
        boolean b = imageView.isSelected();
        if (b) {
            imageView.setImageResource(com.talrario.module_login.R.drawable.icon_login_edit_eyes_close);
        } else {
            imageView.setImageResource(com.talrario.module_login.R.drawable.icon_login_edit_eyes_open);
        }
        imageView.setSelected(!b);
        return !b;
    }

    /**
     * True shows plain text through HideReturnsTransformationMethod, and false masks it again. The
     * selection is then moved to the end of the text so the cursor stays after the last character.
     */
    private void togglePwdVisibility(boolean b, EditText editText) {
        if (b) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        editText.setSelection(editText.getText().length());
    }

    private void requestSendSms(String mobile) {
        // Both callbacks hide the loading indicator, so each request is paired with exactly one
        // hide.
        showLoading();
        HttpUtils.requestSendCaptcha(mobile).subscribe(new CommonSubscriber<TempInfo>() {
            @Override
            public void onSuccess(TempInfo tempInfo) {
                // The countdown starts only after the server accepts the request, so a failed send
                // leaves the label clickable for an immediate retry.
                startCountdown();
                hideLoading();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                // The failure text replaces any countdown text, and clickability is restored so
                // the user can request again.
                tvCountDown.setText(com.talrario.module_login.R.string.error_send_fail);
                tvCountDown.setClickable(true);
                ToastUtils.showShort(throwable.getMessage());
                hideLoading();
            }
        });
    }

    /**
     * Argument order is account, new password, code. This matches the order
     * requestAccountForgetPassword is called with, which differs from the order of the confirm
     * click's locals.
     */
    private void requestUserResetPwd(String mobile, String confirmPwd, String verifyCode) {
        showLoading();
        HttpUtils.requestAccountForgetPassword(mobile, confirmPwd, verifyCode)
                .subscribe(new CommonSubscriber<UserInfoEntity>() {
                    @Override
                    public void onSuccess(UserInfoEntity userInfoEntity) {
                        hideLoading();
                        // The returned user is saved before any refresh event is posted.
                        userInfoEntity.save2Preference();
                        // 刷新用户信息及各页面数据
                        new EventActionWrapper("event_key_refresh_user_info").post();
                        new EventActionWrapper("event_key_refresh_mime_page_data").post();
                        new EventActionWrapper("event_key_refresh_video_page_data").post();
                        new EventActionWrapper("event_key_refresh_discover_page_data").post();
                        // RESULT_OK lets the activity that used startPageForResult know the reset
                        // succeeded. Errors leave the screen open with no result set.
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

    private void startCountdown() {
        // Runs for 60,000 ms with a tick every 1,000 ms.
        new CountdownImpl.Builder()
                .setMillisInFuture(60 * 1000)
                .setCountDownInterval(1000)
                .setListener(new CountdownImpl.OnCountDownListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        tvCountDown.setText(generateCountDownTips(millisUntilFinished));
                        // Clickability is turned off on every tick rather than once at start.
                        tvCountDown.setClickable(false);
                    }

                    @Override
                    public void onFinish() {
                        // Passing 0 makes the label end in empty parentheses and re-enables
                        // resending.
                        tvCountDown.setText(generateCountDownTips(0));
                        tvCountDown.setClickable(true);
                    }
                })
                .build()
                .start();
    }

    private String generateCountDownTips(long millisUntilFinished) {
        // Whole seconds are truncated. For example, 45,300 ms gives 45, and the label reads the
        // resend text followed by "(45)". At 0 or below the parentheses are left empty.
        long tempValue = millisUntilFinished / 1000;
        return getText(com.talrario.module_login.R.string.send_sms_again_tips)
                + "(" + (tempValue <= 0 ? "" : tempValue)
                + ")";
    }

    /**
     * The account is put under the "account" extra, which initializeData reads first. The result
     * comes back to the given activity with requestCode.
     */
    public static void startPageForResult(BaseActivity activity, String account, int requestCode){
        Intent intent = new Intent();
        intent.setClass(activity, ResetPwdActivity.class);
        intent.putExtra("account", account);
        activity.startActivityForResult(intent, requestCode);
    }

}
