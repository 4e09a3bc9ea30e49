/*
 * Startup screen that makes the user pass the privacy dialog and the permission request, then
 * moves on after a delay. initializeData shows the dialog only while the preference says it is
 * needed. Declining exits the app, and agreeing saves status 1 and continues. checkPermission
 * requests location and storage if they are not already granted, and it goes on to
 * launchMainActivity whether they are granted or denied. After 3 seconds the screen opens either
 * the guide or the container screen, forwarding the launch extras when they carry push data, and
 * then finishes.
 */
package com.talrario.bl_ixdetia.function.splash;

import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.bl_ixdetia.R;
import com.talrario.bl_ixdetia.widget.dialog.PrivacyPolicyDialog;
import com.talrario.lib_project_common.ConfigPreference;
import com.talrario.lib_project_common.arouter.ARouterUtils;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.BaseApplication;

@Route(path = "/module_app/SplashActivity")
public class SplashActivity extends BaseActivity {

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();
    }

    @Override
    protected void initializeData() {
        if (ConfigPreference.isPrivacyPolicyVisible()) {
            // 展示隐私政策弹窗
            new PrivacyPolicyDialog.Builder().setListener(new PrivacyPolicyDialog.OnClickActionListener() {
                @Override
                public void onNotAgree() {
                    AppUtils.exitApp();
                }

                @Override
                public void onAgree() {
                    // Stores the agreement before the permission step begins.
                    ConfigPreference.savePrivacyPolicyStatus(1);

                    checkPermission();
                }
            }).build(this).show();
        } else {
            checkPermission();
        }
    }

    private void checkPermission() {
        // The request is skipped only when both groups are already granted.
        if (PermissionUtils.isGranted("LOCATION", "STORAGE")) {
            LogUtils.iTag(TAG, "已经获取权限");

            launchMainActivity();
        } else {
            LogUtils.iTag(TAG, "需要重新获取权限");

            PermissionUtils.permission("LOCATION", "STORAGE").callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    launchMainActivity();
                }

                // Denial still continues, so the app starts without these permissions.
                @Override
                public void onDenied() {
                    // 拒绝授权跳转到主界面
                    launchMainActivity();
                }
            }).request();
        }
    }

    private void launchMainActivity() {
        // Waits 3000 ms on the UI handler before routing, so the splash stays on screen at least
        // that long after the permission step.
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ConfigPreference.isGuideVisible()) {
                    AppRouteUtils.launchAppGuide(SplashActivity.this);
                } else {
                    Bundle data = getIntent().getExtras();
                    // The whole Bundle is forwarded to the container only when the launch extras
                    // contain the push key.
                    if (data != null && data.containsKey("extra_push_extra_data")) { // 点击通知进入首页
                        ARouterUtils.navigation("/module_app/ContainerActivity", data);
                    } else { // 启动进入首页
                        ARouterUtils.navigation("/module_app/ContainerActivity");
                    }
                }

                // Finishes after routing, so going back does not return to the splash.
                finish();
            }
        }, 3000L);
    }

    /**
     * Starts JPush with debug mode on, logs the registration id, and stores it in the application
     * under "jpush_registration_id".
     */
    private void initalizeJPush() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        LogUtils.iTag(TAG, JPushInterface.getRegistrationID(this));

        ((BaseApplication) getApplication()).putValue("jpush_registration_id", JPushInterface.getRegistrationID(this));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_splash;
    }
}
