/*
 * Drives the SMS code step of sign-in. On start it reads the account and an optional WeChat
 * profile from the launching Intent, asks the server to send a code and runs a 60-second resend
 * countdown. The code input view enables the confirm button once the code is complete, and
 * confirming checks the code with the server. A valid code then logs in by code, binds the WeChat
 * openid to an existing account, or opens SetupPwdActivity for a new account. Every success path,
 * including a RESULT_OK from that child screen, ends with setResult(RESULT_OK) and finish().
 */
package com.talrario.module_login.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.constant.LoginTypeEnum;
import com.talrario.lib_project_common.model.TempInfo;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.EventActionWrapper;
import com.talrario.lib_project_common.widget.RightBtnGroupToolBar;
import com.talrario.lib_project_common.widget.VerifyCodeInputView;
import com.talrario.module_login.R;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import lee.gokho.lib_common.base.BaseApplication;
import lee.gokho.lib_common.base.BaseToolbarActivity;
import lee.gokho.lib_common.network.exception.ExceptionHandle;
import lee.gokho.lib_common.utils.CountdownImpl;

/**
 * 输入验证码
 */

public class VerifyCodeActivity extends BaseToolbarActivity<RightBtnGroupToolBar> implements View.OnClickListener, VerifyCodeInputView.OnCodeFinishListener {

    private VerifyCodeInputView vcvInput;
    private TextView tvSendTips;
    private TextView tvCountDown;
    private Button btnConfirm;

    private String account = null;
    /**
     * A non-empty openid makes an already registered account get bound to WeChat instead of logged
     * in by code.
     */
    private String openid = null;
    private String wechat_user_name;
    private String wechat_user_gender;
    private String wechat_user_avatar;

    /**
     * Set only by onComplete. onDelete disables the button but leaves the last completed code
     * here.
     */
    private String verify_code = null;
    /**
     * Taken from the "platform" extra and 0 when absent. launch4ResultWechat always passes 1.
     */
    private int platform = 0;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_auth_code;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();

        vcvInput = findView(R.id.vcv_input);
        tvSendTips = findView(R.id.tv_send_tips);
        tvCountDown = findView(R.id.tv_countdown);
        btnConfirm = findView(R.id.btn_confirm);

        tvSendTips.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        vcvInput.setOnCodeFinishListener(this);
    }

    @Override
    protected void initializeData() {
        Intent intent = getIntent();
        // Prefers the "account" extra and falls back to "mobile", so callers that only set
        // "mobile" still work.
        account = intent.getStringExtra(intent.hasExtra("account") ? "account" : "mobile");
        openid = intent.getStringExtra("openid");
        wechat_user_name = intent.getStringExtra("user_name");
        wechat_user_gender = intent.getStringExtra("gender");
        wechat_user_avatar = intent.getStringExtra("avatar");
        platform = intent.getIntExtra("platform", 0);

        btnConfirm.setText(getText(R.string.register_next_step));
        btnConfirm.setEnabled(false);

        // Without an account there is nowhere to send a code, so the hint text and the first send
        // are both skipped.
        if (!TextUtils.isEmpty(account)) {
            setupSendSmsAgainTips(account);

            requestSendSms();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child started for a result that returns RESULT_OK, such as SetupPwdActivity after a
        // new account is set up, also completes this step. The same result is passed back to this
        // screen's caller.
        if (RESULT_OK == resultCode) {
            hideSoftInput(activity);

            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_send_tips) {
            requestSendSms();
        } else if (v.getId() == R.id.btn_confirm) {
            // The server check runs only when the stored code passes the local length rule.
            if (checkParams()) {
                requestCheckVerifyCode();
            }
        }
    }

    @Override
    public void onDelete() {
        btnConfirm.setEnabled(false);
    }

    @Override
    public void onComplete(String content) {
        btnConfirm.setEnabled(true);
        this.verify_code = content;
    }

    private boolean checkParams() {
        boolean isValid = true;

        // Needs at least four characters. For example "123" fails and shows the warning, while
        // "1234" passes.
        if (TextUtils.isEmpty(verify_code) || verify_code.length() < 4) {
            isValid = false;

            ToastUtils.showShort(R.string.warning_verify_code_not_invalid);
        }
        return isValid;
    }

    private void requestSendSms() {
        // Blocked before the request so repeated taps cannot send twice. It becomes tappable again
        // on error here, or when the countdown started on success ends.
        tvSendTips.setClickable(false);
        HttpUtils.requestAccountSendVerifyCode(account).subscribe(new CommonSubscriber<TempInfo>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                tvSendTips.setClickable(true);
                ToastUtils.showShort(e.getMessage());
            }

            @Override
            public void onSuccess(TempInfo tempInfo) {
                startCountdown();
            }
        });
    }

    private void requestCheckVerifyCode() {
        showLoading();

        HttpUtils.requestCheckCaptcha(account, verify_code).subscribe(new CommonSubscriber<TempInfo>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                hideLoading();

                ToastUtils.showShort(e.getMessage());
            }

            @Override
            public void onSuccess(TempInfo tempInfo) {
                hideLoading();

                // A valid_flag of 0 means the code was rejected. Otherwise exist_flag chooses
                // between the registered and the new-account branches.
                if (tempInfo.getValid_flag() == 0) {
                    ToastUtils.showShort(R.string.warning_verify_code_not_invalid);
                } else {
                    if (1 == tempInfo.getExist_flag()) { //帐号已注册
                        if (TextUtils.isEmpty(openid)) {
                            //返回之前页面
                            String jpush_registration_id = AppLogicHelper.getGlobalPushDeviceId();
                            rquestLogin(account, verify_code, jpush_registration_id);
                        } else { //绑定微信
                            requestBindWechat();
                        }
                    } else {
                        // Unregistered account: password setup continues with request code 1, and
                        // its RESULT_OK is relayed by onActivityResult.
                        SetupPwdActivity.launch4Result(VerifyCodeActivity.this, account, openid, wechat_user_name, wechat_user_avatar, wechat_user_gender, 1);
                    }
                }
            }
        });
    }

    private void rquestLogin(String account, final String verify_code, String jpush_registration_id) {
        showLoading();

        // The password argument is null because the verified code itself authenticates under
        // AUTH_CODE.
        HttpUtils.requestLogin(account, null, verify_code, jpush_registration_id, LoginTypeEnum.AUTH_CODE)
                .subscribe(new CommonSubscriber<UserInfoEntity>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        hideLoading();

                        ToastUtils.showShort(R.string.error_text_login_fail);
                    }

                    @Override
                    public void onSuccess(UserInfoEntity userInfoEntity) {
                        hideLoading();

                        // The profile is stored only when the response carries one. The events and
                        // finish still happen when it is null.
                        if (userInfoEntity != null) {
                            userInfoEntity.save2Preference();
                        }

                        //发起更新首页数据
                        new EventActionWrapper("event_key_refresh_main_page_data").post();
                        new EventActionWrapper("event_key_refresh_video_page_data").post();
                        new EventActionWrapper("event_key_refresh_discover_page_data").post();
                        new EventActionWrapper("event_key_refresh_mime_page_data").post();

                        setResult(RESULT_OK);
                        finish();
                    }
                });

    }

    private void requestBindWechat() {
        showLoading();

        // Reached only when exist_flag is 1 and an openid was passed in. It sends the WeChat
        // profile fields read from the Intent together with the account.
        HttpUtils.requestAccountBindWechat(account, openid, null, wechat_user_avatar, wechat_user_name, wechat_user_gender)
                .subscribe(new CommonSubscriber<UserInfoEntity>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        hideLoading();

                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onSuccess(UserInfoEntity userInfoEntity) {
                        hideLoading();

                        if (userInfoEntity != null) {
                            userInfoEntity.save2Preference();
                        }

                        //发起更新个人中心页面数据
                        new EventActionWrapper("event_key_refresh_user_info").post();

                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    private void startCountdown() {
        /**
         * 倒计时1分钟
         */
        long millisInFuture = 60 * 1000;
        // A new countdown is built for each successful send. It ticks every 1000 ms for 60000 ms
        // and keeps the resend tip unclickable on every tick.
        new CountdownImpl.Builder()
                .setMillisInFuture(millisInFuture)
                .setCountDownInterval(1000)
                .setListener(new CountdownImpl.OnCountDownListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        tvCountDown.setText(generateCountDownTips(millisUntilFinished));
                        tvSendTips.setClickable(false);
                    }

                    @Override
                    public void onFinish() {
                        // Passing 0 renders empty parentheses, and the tip is tappable again.
                        tvCountDown.setText(generateCountDownTips(0));
                        tvSendTips.setClickable(true);
                    }
                })
                .build()
                .start();
    }

    private String generateCountDownTips(long millisUntilFinished) {
        // Integer division drops the partial second. For example 59500 ms gives 59 and the text
        // "...(59)", and anything under 1000 ms gives "()".
        long countdown = millisUntilFinished / 1000;
        return getText(R.string.send_sms_again_tips) + "(" + (countdown > 0 ? countdown : "") + ")";
    }

    /**
     * 设置验证码重新发送提示文字
     *
     * @param account 帐号
     */
    private void setupSendSmsAgainTips(String account) {
        // Only the last four characters are shown in place of "{mobile}". For example an account
        // ending in "5678" shows "5678".
        String mobile = account.substring(account.length() - 4);
        String temp = StringUtils.getString(R.string.register_send_sms_tips);
        temp = temp.replace("{mobile}", mobile);

        tvSendTips.setText(temp);
    }

    /**
     * The extra keys written here are the ones initializeData reads. The outcome reaches the
     * caller's onActivityResult under requestCode.
     */
    public static void launch4Result(Activity activity, String account, String openid, String wechat_user_name,
                                     String wechat_user_gender, String wechat_user_avatar, int platform, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("openid", openid);
        intent.putExtra("user_name", wechat_user_name);
        intent.putExtra("gender", wechat_user_gender);
        intent.putExtra("avatar", wechat_user_avatar);
        intent.putExtra("platform", platform);
        intent.setClass(activity, VerifyCodeActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launch4ResultWechat(Activity activity, String account, String openid, String wechat_user_name,
                                     String wechat_user_gender, String wechat_user_avatar,int requestCode){
        // Same launch with platform fixed to 1.
        launch4Result(activity,account,openid,wechat_user_name,wechat_user_gender,wechat_user_avatar, 1,requestCode);
    }
}
