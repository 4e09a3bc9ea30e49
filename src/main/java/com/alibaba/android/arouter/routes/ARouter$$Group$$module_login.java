/*
 * Loads the eleven module_login routes into the caller's map. Several keys name a different
 * activity than their class, one class is reached by two keys, and two separate password-recovery
 * paths are registered: one through ForgetPwdActivity and one split over three step activities.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.talrario.module_login.activity.BindPhoneActivity;
import com.talrario.module_login.activity.ForgetPwdActivity;
import com.talrario.module_login.activity.LoginActivity;
import com.talrario.module_login.activity.RegisterActivity;
import com.talrario.module_login.activity.ResetPwdActivity;
import com.talrario.module_login.activity.VerifyCodeActivity;
import com.talrario.module_login.activity.new_page.PLoginActivity;
import com.talrario.module_login.activity.new_page.forget.ForgetStep1Activity;
import com.talrario.module_login.activity.new_page.forget.ForgetStep2Activity;
import com.talrario.module_login.activity.new_page.forget.ForgetStep3Activity;

import java.util.Map;

/**
 * Every route in this group uses priority -1 and Integer.MIN_VALUE as the extra int, so no route
 * here is set apart by those values.
 */
public class ARouter$$Group$$module_login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // "BindMobileActivity" (WeChat login of PLoginActivity) and "BindPhoneActivity" (LoginActivity)
    // both open BindPhoneActivity; CLogin opens LoginActivity, Captcha VerifyCodeActivity,
    // ResetPassword ResetPwdActivity.
    atlas.put("/module_login/BindMobileActivity", RouteMeta.build(RouteType.ACTIVITY, BindPhoneActivity.class, "/module_login/bindmobileactivity", "module_login", null, -1, -2147483648));
    // BindPhoneActivity is the destination of two keys, so either path opens it. Each path gets
    // its own RouteMeta object carrying its own lowercased path string.
    atlas.put("/module_login/BindPhoneActivity", RouteMeta.build(RouteType.ACTIVITY, BindPhoneActivity.class, "/module_login/bindphoneactivity", "module_login", null, -1, -2147483648));
    atlas.put("/module_login/CLoginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/module_login/cloginactivity", "module_login", null, -1, -2147483648));
    atlas.put("/module_login/CaptchaActivity", RouteMeta.build(RouteType.ACTIVITY, VerifyCodeActivity.class, "/module_login/captchaactivity", "module_login", null, -1, -2147483648));
    // ForgetPasswordActivity opens ForgetPwdActivity, while the three ForgetStep routes below each
    // open their own step class. Both sets stay reachable, so dropping one set means deleting its
    // keys here as well.
    atlas.put("/module_login/ForgetPasswordActivity", RouteMeta.build(RouteType.ACTIVITY, ForgetPwdActivity.class, "/module_login/forgetpasswordactivity", "module_login", null, -1, -2147483648));
    atlas.put("/module_login/ForgetStep1Activity", RouteMeta.build(RouteType.ACTIVITY, ForgetStep1Activity.class, "/module_login/forgetstep1activity", "module_login", null, -1, -2147483648));
    atlas.put("/module_login/ForgetStep2Activity", RouteMeta.build(RouteType.ACTIVITY, ForgetStep2Activity.class, "/module_login/forgetstep2activity", "module_login", null, -1, -2147483648));
    atlas.put("/module_login/ForgetStep3Activity", RouteMeta.build(RouteType.ACTIVITY, ForgetStep3Activity.class, "/module_login/forgetstep3activity", "module_login", null, -1, -2147483648));
    // PLoginActivity and LoginActivity, which is keyed as CLoginActivity, are two separate login
    // destinations in this group. Which one opens depends only on the key the caller sends.
    atlas.put("/module_login/PLoginActivity", RouteMeta.build(RouteType.ACTIVITY, PLoginActivity.class, "/module_login/ploginactivity", "module_login", null, -1, -2147483648));
    atlas.put("/module_login/RegisterActivity", RouteMeta.build(RouteType.ACTIVITY, RegisterActivity.class, "/module_login/registeractivity", "module_login", null, -1, -2147483648));
    atlas.put("/module_login/ResetPasswordActivity", RouteMeta.build(RouteType.ACTIVITY, ResetPwdActivity.class, "/module_login/resetpasswordactivity", "module_login", null, -1, -2147483648));
  }
}
