/*
 * Login screen offering password login, SMS-code login and WeChat login. One click handler
 * dispatches on view id, and login_status decides whether the confirm button sends a password
 * login or first checks that the phone is registered before opening VerifyCodeActivity. Switching
 * modes animates the password row and register link out or back in, with anim_loading blocking a
 * second toggle mid-animation. Every child screen is started with request code 1, and any
 * RESULT_OK coming back closes this screen. UMShareAPI is fed activity results and saved state,
 * and released on destroy, so the WeChat authorization can complete.
 */
package com.talrario.module_login.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrario.lib_project_common.arouter.ARouterUtils;
import com.talrario.lib_project_common.constant.LoginTypeEnum;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.BaseResultCodeEnum;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.EventActionWrapper;
import com.talrario.module_login.R;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.umeng.socialize.UMShareAPI;
import com.allatro.app.utils.UMengUtils;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.BaseApplication;
import lee.gokho.lib_common.network.base.BaseSubscriber;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;

/**
 * Describe : 页面：用户登陆；
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvForgetPwd, tvLoginModeSwitch, tvRegister;
    private EditText etMobile, etPassword;
    private ImageView imvClear, imvClose;
    private Button btnConfirm;
    private LinearLayout llWechatLogin;
    private RelativeLayout rlMobileContainer, rlPasswordContainer;

    /**
     * checkPasswordLoginParams compares login_status with the literal 1, so LOGIN_STATUS_PASSWORD
     * has to keep the value 1.
     */
    private final static int LOGIN_STATUS_PASSWORD = 1;
    private final static int LOGIN_STATUS_SMS = 2;

    private int login_status = LOGIN_STATUS_PASSWORD;
    private boolean isPasswordMode = true;
    /**
     * Set when either mode animation starts and cleared only in its onAnimationEnd.
     */
    private boolean anim_loading = false;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_login;
    }

    @Override
    protected void initializeData() {
        // With no "show_close" extra the default false hides the close button. imvClose is bound
        // in initializeRes, so this relies on the base class calling initializeRes before
        // initializeData.
        setupPageCloseViewVisibility(getIntent().getBooleanExtra("show_close", false));
    }

    @Override
    protected void initializeRes() {
        //沉浸式；
        setTransparentImmersionStateMode();
        setupDarkStatusBarUI();

        //绑定控件；
        etMobile = findView(R.id.edt_input_mobile);
        etPassword = findView(R.id.edt_input_pwd);
        tvForgetPwd = findView(R.id.tv_forget_pwd);
        tvLoginModeSwitch = findView(R.id.tv_login_mode_switch);
        tvRegister = findView(R.id.tv_register);
        imvClear = findView(R.id.imv_clear);
        imvClose = findView(R.id.imv_close);
        btnConfirm = findView(R.id.btn_confirm);
        llWechatLogin = findView(R.id.ll_wechat_login);
        rlMobileContainer = findView(R.id.rl_mobile_container);
        rlPasswordContainer = findView(R.id.rl_password_container);

        //设置监听；
        imvClose.setOnClickListener(this);
        imvClear.setOnClickListener(this);
        tvForgetPwd.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvLoginModeSwitch.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        llWechatLogin.setOnClickListener(this);

        // A keyboard height above 0 means it is showing; cursors are shown only while it is up,
        // e.g. height 0 after dismissal hides both cursors.
        KeyboardUtils.registerSoftInputChangedListener(this, height -> toggleInputFocus(height > 0));
    }

    @Override
    public void onClick(View source) {
        if (source.getId() == R.id.imv_close) {
            finish();

        } else if (source.getId() == R.id.imv_clear) {
            etMobile.setText("");

        } else if (source.getId() == R.id.tv_forget_pwd) {
            //跳转：忘记密码；
            String account = etMobile.getText().toString().trim();
            // The trimmed number is passed on so the next screen can start from it; request code 1
            // ties the result back to onActivityResult.
            ForgetPwdActivity.launchActivity4Result(this,account,"",ForgetPwdActivity.class,1);

        } else if (source.getId() == R.id.tv_register) {
            //跳转：注册页；
            String account = etMobile.getText().toString().trim();
            RegisterActivity.launchActivity4Result(this, account, "", RegisterActivity.class, 1);

        } else if (source.getId() == R.id.tv_login_mode_switch) {
            toggleLoginStatus();

        } else if (source.getId() == R.id.btn_confirm) {
            String account = etMobile.getText().toString().trim();
            // The password is read in both modes but only used in password mode.
            String password = etPassword.getText().toString().trim();

            //密码登陆；
            if (LOGIN_STATUS_PASSWORD == login_status) {
                //执行登陆；
                if (checkPasswordLoginParams(account, password)) {
                    // The push registration id goes along with the login, so the server gets it on
                    // each password login.
                    String pushRegistrationId = AppLogicHelper.getGlobalPushDeviceId();
                    requestNormalUserLogin(account, password, pushRegistrationId);
                }
            } else if (LOGIN_STATUS_SMS == login_status) {
                //获取验证码；
                if (checkRSmsLoginParams(account)) {
                    // SMS mode sends no code from here; it only checks the number is registered,
                    // and the verification screen is opened from that response.
                    requestAccountPhoneRegistered(account);
                }
            }

        } else if (source.getId() == R.id.ll_wechat_login) {
            //微信登陆；
            accreditWechatPlatformInfo();
        }
    }

    /*----------------------------------分割线：returnInfo-----------------------------------*/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded so a pending WeChat authorization can deliver its callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK ends login whatever the request code, because forgot-password, register,
        // verify and bind screens all report success this way.
        if (RESULT_OK == resultCode) {
            hideSoftInput(activity);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy so the share API is dropped last.
        UMShareAPI.get(this).release();
    }

    /*----------------------------------分割线：modeSwitch-----------------------------------*/
    /**
     * 切换登陆模式；
     */
    private void toggleLoginStatus() {
        // A tap during a running animation is dropped, so login_status stays in step with the
        // visible UI.
        if (anim_loading) {
            return;
        }
        switch (login_status) {
            case LOGIN_STATUS_SMS:
                login_status = LOGIN_STATUS_PASSWORD;
                xToPasswordModeAnim();
                break;

            case LOGIN_STATUS_PASSWORD:
                login_status = LOGIN_STATUS_SMS;
                xToVerificationCodeModeAnim();
                break;
        }
    }

    /**
     * 带动画效果换转验证码模式；
     */
    private void xToVerificationCodeModeAnim() {
        // Repeats the check in toggleLoginStatus, so a direct call during an animation is also a
        // no-op.
        if (!anim_loading) {
            anim_loading = true;
            float alpha_min = 0;
            float alpha_max = 1.0f;
            ObjectAnimator alpha_anim1 = ObjectAnimator.ofFloat(rlPasswordContainer, "alpha", alpha_max, alpha_min);
            ObjectAnimator alpha_anim2 = ObjectAnimator.ofFloat(tvRegister, "alpha", alpha_max, alpha_min);
            // The mobile row slides from 0 to the password field's height, e.g. 0 to 120 px for a
            // 120 px field; the return animation uses the same height to land back at 0. If the
            // field has not been laid out, the height is 0 and the row does not move.
            ObjectAnimator xo = ObjectAnimator.ofFloat(rlMobileContainer, "translationY", alpha_min, etPassword.getHeight());
            AnimatorSet animatorSet = new AnimatorSet();
            // The password row fades first; the mobile row's slide and the register link's fade
            // then start together after it. setDuration applies to each child, so with 200 ms the
            // whole switch takes about 400 ms.
            animatorSet.play(xo).after(alpha_anim1).with(alpha_anim2);
            animatorSet.setDuration(200);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    anim_loading = false;
                    // INVISIBLE rather than GONE keeps the layout from shifting under the
                    // translated mobile row; labels change only once the motion has finished.
                    rlPasswordContainer.setVisibility(View.INVISIBLE);
                    tvRegister.setVisibility(View.INVISIBLE);
                    tvLoginModeSwitch.setText(R.string.text_login_by_password);
                    btnConfirm.setText(R.string.text_get_captcha);
                }
            });
            animatorSet.start();
        }
    }

    /**
     * 带动画效果返回密码登陆模式；
     */
    private void xToPasswordModeAnim() {
        if (!anim_loading) {
            anim_loading = true;
            float alpha_min = 0;
            float alpha_max = 1.0f;
            ObjectAnimator alpha_anim1 = ObjectAnimator.ofFloat(rlPasswordContainer, "alpha", alpha_min, alpha_max);
            ObjectAnimator alpha_anim2 = ObjectAnimator.ofFloat(tvRegister, "alpha", alpha_min, alpha_max);
            ObjectAnimator xo = ObjectAnimator.ofFloat(rlMobileContainer, "translationY", etPassword.getHeight(), alpha_min);
            AnimatorSet animatorSet = new AnimatorSet();
            // Reverse order of the other mode: the mobile row slides back first, and both fades
            // start only after it ends, so about 400 ms in total.
            animatorSet.play(xo).before(alpha_anim2).before(alpha_anim1);
            animatorSet.setDuration(200);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The views are still at alpha 0 from the previous switch, so making them
                    // visible here shows nothing until the fade-in runs.
                    rlPasswordContainer.setVisibility(View.VISIBLE);
                    tvRegister.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    anim_loading = false;
                    // Button and switch labels are restored only at the end, in step with
                    // anim_loading being cleared.
                    btnConfirm.setText(R.string.login_text_login);
                    tvLoginModeSwitch.setText(R.string.login_text_login_by_verification_code);
                }
            });
            animatorSet.start();
        }
    }

    /*-----------------------------------分割线：InfoFluent----------------------------------*/

    /**
     * 根据不同的进入方式，页面样式会有所不同；
     *
     * @param isVisibility true，显示关闭按钮；
     */
    private void setupPageCloseViewVisibility(boolean isVisibility) {
        imvClose.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * 检查执行密码登陆参数；
     *
     * @return true，验证参数成功；
     */
    private boolean checkPasswordLoginParams(String account, String password) {
        // The literal 1 is LOGIN_STATUS_PASSWORD, and since this is called only in password mode
        // an empty password is always rejected. Example: account "" gives the account warning; a
        // filled account with password "" gives the password warning.
        boolean isPassed = false;
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showShort(R.string.login_warning_account_is_null);
        } else if (TextUtils.isEmpty(password) && login_status == 1) {
            ToastUtils.showShort(R.string.warning_password_is_null);
        } else {
            isPassed = true;
        }
        return isPassed;
    }

    /**
     * 校验：手机登陆认证；
     */
    private boolean checkRSmsLoginParams(String account) {
        // Only emptiness is checked here; the number's format is left to the server.
        boolean isPassed = true;
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showShort(R.string.login_warning_account_is_null);
            isPassed = false;
        }
        return isPassed;
    }

    /*-----------------------------------分割线：requesting----------------------------------*/

    /**
     * 校验：手机号是否被注册；
     */
    private void requestAccountPhoneRegistered(String phone) {
        // Both onNext and onError hide the loading view, so it never stays up after a reply.
        showLoading();
        HttpUtils.requestAccountPhoneRegistered(phone)
                .subscribe(new BaseSubscriber<BaseResult<String>>() {
                    @Override
                    public void onNext(BaseResult<String> baseResult) {
                        hideLoading();
                        // Only USER_EXIST counts as registered and opens the verification screen
                        // with all WeChat fields null; any other code, a plain success included,
                        // shows the not-registered text.
                        if (BaseResultCodeEnum.USER_EXIST.getCode().equals(baseResult.getCode())) {
                            //手机号已经注册；
                            //跳转验证码页面；
                            VerifyCodeActivity.launch4ResultWechat(
                                    LoginActivity.this, phone, null, null, null, null, 1);
                        } else {
                            ToastUtils.showShort(BaseResultCodeEnum.NO_REGISTER.getDesc());
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        hideLoading();
                        ToastUtils.showShort(responseThrowable.getMessage());
                    }
                });

    }

    /**
     * 正常：用户登陆；
     */
    private void requestNormalUserLogin(String account, String password, String pushRegistrationId) {
        showLoading();
        // The third argument is passed as null and LoginTypeEnum.PASSWORD selects this login type.
        HttpUtils.requestLogin(account, password, null, pushRegistrationId, LoginTypeEnum.PASSWORD)
                .subscribe(new BaseSubscriber<BaseResult<UserInfoEntity>>() {
                    @Override
                    public void onNext(BaseResult<UserInfoEntity> baseResult) {
                        hideLoading();
                        hideSoftInput(activity);
                        // On success, user data is saved to preferences when present, the four
                        // refresh events are posted and the screen closes; on failure the server
                        // message is shown and the screen stays.
                        if (baseResult.success()) {
                            if (baseResult.getData() != null) {
                                baseResult.getData().save2Preference();
                            }
                            new EventActionWrapper("event_key_refresh_main_page_data").post();
                            new EventActionWrapper("event_key_refresh_video_page_data").post();
                            new EventActionWrapper("event_key_refresh_discover_page_data").post();
                            new EventActionWrapper("event_key_refresh_mime_page_data").post();
                            finish();
                        } else {
                            ToastUtils.showShort(baseResult.getMessage());
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        hideLoading();
                        // Transport or parsing errors show a fixed login-failure string rather
                        // than the exception message.
                        ToastUtils.showShort(R.string.error_text_login_fail);
                    }
                });
    }

    /**
     * 微信登陆；
     */
    private void requestWechatUserLogin(String openid, String user_name, String user_gender, String user_avatar) {
        // The platform is sent as the literal "android" together with the push device id, and the
        // subscription is kept in mSubscriptions.
        Subscription subscription = HttpUtils.requestAccountWechatLogin(openid, null, "android", AppLogicHelper.getGlobalPushDeviceId())
                .subscribe(new CommonSubscriber<UserInfoEntity>() {
                    @Override
                    public void onSuccess(UserInfoEntity resultData) {
                        // A success with null data leaves the screen open and posts nothing.
                        if (null != resultData) {
                            UserInfoEntity userInfoEntity = resultData;
                            userInfoEntity.save2Preference();

                            EventActionWrapper wrapper = new EventActionWrapper();
                            wrapper.setAction_key("event_key_refresh_user_info");
                            // Unlike password login, this posts a single user-info refresh
                            // straight through EventBus.
                            EventBus.getDefault().post(wrapper);

                            finish();
                        }
                    }

                    @Override
                    public void customAction(String code, String msg) {
                        // Any code routed to customAction is handled by sending the WeChat profile
                        // and whatever is in the mobile field to BindPhoneActivity through
                        // ARouter. The bundle keys are what the receiving screen must read, and
                        // request code 1 means its RESULT_OK closes this screen.
                        String account = etMobile.getText().toString();
                        Bundle bundle = new Bundle();
                        bundle.putString("openid", openid);
                        bundle.putString("account", account);
                        bundle.putString("user_name", user_name);
                        bundle.putString("gender", user_gender);
                        bundle.putString("avatar", user_avatar);
                        ARouterUtils.navigation("/module_login/BindPhoneActivity", bundle, LoginActivity.this, 1);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {

                    }
                });
        mSubscriptions.add(subscription);
    }

    private void accreditWechatPlatformInfo() {
        UMengUtils.accreditWechatPlatformInfo(this, new UMengUtils.OnAccreditPlatformInfoListener() {
            @Override
            public void onAuthorization(String openid, String user_avatar, String user_name, String user_gender) {
                // The platform's gender text is mapped to codes: "男" (male) becomes "1", "女"
                // (female) becomes "2", and any other value is passed through unchanged.
                if (user_gender.equals("男")) {
                    user_gender = "1";
                } else if (user_gender.equals("女")) {
                    user_gender = "2";
                }
                requestWechatUserLogin(openid, user_name, user_gender, user_avatar);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(String message) {

            }
        });
    }
    /*-----------------------------------分割线：tools----------------------------------*/
    private void toggleInputFocus(boolean isFocus){
        // Called from the keyboard listener, so cursor visibility follows the soft keyboard rather
        // than field focus.
        if (isFocus){
            etMobile.setCursorVisible(true);
            etPassword.setCursorVisible(true);
        }else {
            etMobile.setCursorVisible(false);
            etPassword.setCursorVisible(false);
        }
    }

    /*-----------------------------------分割线：EventBus----------------------------------*/

    @Subscribe
    public void onEventBusCallback(EventActionWrapper wrapper) {

    }
}
