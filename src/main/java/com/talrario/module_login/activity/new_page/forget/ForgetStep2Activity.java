/*
 * Second password-recovery step: sends an SMS code to the mobile from the intent, collects the
 * typed code from a VerifyCodeInputView, checks it on the server and launches step 3 with the
 * mobile and the code. initializeData sends the first code as soon as the page opens. The
 * countdown label also acts as the resend button and is clickable only after a failed send or a
 * finished 60-second countdown. onComplete stores the code and enables next, onDelete clears it
 * and disables next, and requestCheckCaptcha reads what they stored. onDestroy cancels any running
 * countdown.
 */
package com.talrario.module_login.activity.new_page.forget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.model.TempInfo;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.lib_project_common.widget.VerifyCodeInputView;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.talrario.module_login.R;

import lee.gokho.lib_common.base.BaseToolbarActivity;
import lee.gokho.lib_common.network.exception.ExceptionHandle;
import lee.gokho.lib_common.utils.CountdownImpl;

/**
 * 忘记密码 步骤2：向步骤1的手机号发送验证码, 校验通过后带着手机号和验证码进入步骤3 (设置新密码)
 */
@Route(path = "/module_login/ForgetStep2Activity")
public class ForgetStep2Activity extends BaseToolbarActivity<CustomToolBar>
		implements View.OnClickListener, VerifyCodeInputView.OnCodeFinishListener {

	private TextView tvSendTips;
	private VerifyCodeInputView vcvInput;
	private TextView tvCountDown;
	private Button btNext;

	private String mobile;
	/**
	 * Null until the input view reports a complete code; onDelete resets it to null.
	 */
	private String captcha;
	/**
	 * At most one countdown runs at a time, because startCountdown cancels the previous one before
	 * creating a new one.
	 */
	private CountdownImpl countdown;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// 先登记再创建: initializeData 里可能直接 finish()
		AppLogicHelper.putRelatedPage(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void finish() {
		AppLogicHelper.removeRelatedPage(this);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		if (null != countdown) {
			// Stops the running countdown so its tick and finish callbacks no longer update
			// tvCountDown.
			countdown.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_forget_step_2;
	}

	@Override
	protected void initializeRes() {
		setupDarkStatusBarUI();
		tvSendTips = findView(R.id.tv_send_tips);
		vcvInput = findView(R.id.vcv_input);
		tvCountDown = findView(R.id.tv_countdown);
		btNext = findView(R.id.bt_next);

		vcvInput.setOnCodeFinishListener(this);
		tvCountDown.setOnClickListener(this);
		btNext.setOnClickListener(this);
	}

	@Override
	protected void initializeData() {
		mobile = getIntent().getStringExtra("mobile");
		// 没有手机号无法发送验证码, 直接结束本页
		if (TextUtils.isEmpty(mobile)) {
			CustomCenterToast.show(this, R.string.exception_common_error);
			finish();
			return;
		}
		String tips = getString(R.string.register_send_sms_tips);
		// Shows only the last four digits, and Math.max keeps the substring start from going
		// negative: "13800001234" gives "1234", while a two-character "12" starts at 0 and gives
		// "12".
		tvSendTips.setText(tips.replace("{mobile}", mobile.substring(Math.max(0, mobile.length() - 4))));
		// The first code is sent automatically; later sends come only from taps on tvCountDown.
		requestSendCaptcha();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_countdown) {
			requestSendCaptcha();
		} else if (v.getId() == R.id.bt_next) {
			requestCheckCaptcha();
		}
	}

	@Override
	public void onDelete() {
		captcha = null;
		// Any deletion makes the entered code incomplete, so next stays disabled until onComplete
		// fires again.
		btNext.setEnabled(false);
	}

	@Override
	public void onComplete(String content) {
		captcha = content;
		btNext.setEnabled(true);
	}

	private void requestSendCaptcha() {
		// 倒计时期间不可重发
		tvCountDown.setClickable(false);
		addSubscription(HttpUtils.requestSendCaptcha(mobile)
				.subscribe(new CommonSubscriber<TempInfo>() {
					@Override
					public void onSuccess(TempInfo tempInfo) {
						startCountdown();
					}

					@Override
					public void onError(ExceptionHandle.ResponseThrowable throwable) {
						// On failure the label shows the send-failed text and becomes tappable, so
						// a tap retries the send.
						tvCountDown.setText(R.string.error_send_fail);
						tvCountDown.setClickable(true);
						CustomCenterToast.show(ForgetStep2Activity.this, throwable.getMessage());
					}
				}));
	}

	/**
	 * 校验验证码, 有效时进入步骤3; 验证码由步骤3随新密码一起提交
	 */
	private void requestCheckCaptcha() {
		// Guards a tap that arrives without a complete code, since next is also reachable before
		// onComplete has run.
		if (TextUtils.isEmpty(captcha)) {
			CustomCenterToast.show(this, R.string.error_please_input_verify_code);
			return;
		}
		// Captures the code so the value launched into step 3 is the one the server checked, even
		// if the input changes while the request runs.
		final String code = captcha;
		showLoading();
		addSubscription(HttpUtils.requestCheckCaptcha(mobile, code)
				.subscribe(new CommonSubscriber<TempInfo>() {
					@Override
					public void onSuccess(TempInfo tempInfo) {
						hideLoading();
						// A null body and a valid_flag of 0 both count as an invalid code; any
						// other flag value counts as valid.
						if (tempInfo == null || tempInfo.getValid_flag() == 0) {
							CustomCenterToast.show(ForgetStep2Activity.this, R.string.warning_verify_code_not_invalid);
						} else {
							AppRouteUtils.launchForgetStep3(ForgetStep2Activity.this, mobile, code);
						}
					}

					@Override
					public void onError(ExceptionHandle.ResponseThrowable throwable) {
						hideLoading();
						CustomCenterToast.show(ForgetStep2Activity.this, throwable.getMessage());
					}
				}));
	}

	/**
	 * Called only from a successful send.
	 */
	private void startCountdown() {
		if (null != countdown) {
			countdown.cancel();
		}
		// 倒计时1分钟, 结束后可点击重新发送
		countdown = new CountdownImpl.Builder()
				.setMillisInFuture(60 * 1000)
				.setCountDownInterval(1000)
				.setListener(new CountdownImpl.OnCountDownListener() {
					@Override
					public void onTick(long millisUntilFinished) {
						// Re-applied on every tick so the label stays unclickable for the whole
						// countdown.
						tvCountDown.setText(generateCountDownTips(millisUntilFinished));
						tvCountDown.setClickable(false);
					}

					@Override
					public void onFinish() {
						// Passing 0 renders the label with empty parentheses, which marks the end
						// of the countdown.
						tvCountDown.setText(generateCountDownTips(0));
						tvCountDown.setClickable(true);
					}
				})
				.build();
		countdown.start();
	}

	private String generateCountDownTips(long millisUntilFinished) {
		// Integer division truncates: 59,999 ms gives 59, and 999 ms gives 0.
		long seconds = millisUntilFinished / 1000;
		// Example: 42,500 ms renders as the resend text followed by "(42)", and 0 seconds renders
		// as "()".
		return getText(R.string.send_sms_again_tips) + "(" + (seconds > 0 ? seconds : "") + ")";
	}
}
