/*
 * Login gate for ARouter jumps: process runs for each routed navigation, checks the stored user
 * only when the route's extra value is 0, and for a logged-out user opens the login route and
 * stops the original jump instead of letting it continue.
 */
package com.talrario.lib_project_common.arouter;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.talrario.lib_project_common.model.UserInfoEntity;

/**
 * <p>描 述：登录拦截器</p>
 */
@Interceptor(
    name = "login_intercept", priority = 100
)
public class LogicInterceptor implements IInterceptor {
    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // A null postcard or any nonzero extra skips the login check entirely and falls through to
        // onContinue.
        if (postcard != null && postcard.getExtra() == 0) {
            UserInfoEntity userInfoEntity = UserInfoEntity.getFromPreference();
            if (!userInfoEntity.isLogin()) {
                ARouterUtils.navigation("/module_login/CLoginActivity");
                // Interrupting after starting the login screen means the requested page is not
                // opened; the caller's interrupt callback receives a null exception.
                callback.onInterrupt(null);
                return;
            }
        }
        callback.onContinue(postcard);
    }

    @Override
    public void init(Context context) {
    }
}
