/*
 * Static helpers that build an ARouter postcard for a path and start navigation, with overloads
 * that add a Bundle, intent flags, a starting Activity and a request code. Every overload first
 * rejects a null or empty path, then chains the optional parts onto the same postcard before a
 * single navigation call. No state is kept between calls.
 */
package com.talrario.lib_project_common.arouter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * <p>描 述：请求路由的工具类</p>
 */
public class RouterUtils {
    private static final String TAG = "RouterUtils";

    /**
     * 普通导航
     *
     * @param path
     */
    public static void navigation(String path) {
        // TextUtils.isEmpty is true for both null and "", so either one throws before ARouter is
        // touched.
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("router path cannot null or empty");
        }
        // No context is passed here, so ARouter starts the page from the context it was
        // initialised with rather than from a caller Activity.
        ARouter.getInstance()
                .build(path)
                .navigation();
    }

    /**
     * 普通导航携带bundle
     *
     * @param path
     * @param bundle
     */
    public static void navigation(String path, Bundle bundle) {
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("router path cannot null or empty");
        }
        Postcard postcard = ARouter.getInstance()
                .build(path);
        // A null bundle is skipped, so the target simply receives no extras instead of failing.
        if (bundle != null) {
            postcard.with(bundle);
        }
        postcard.navigation();
    }

    /**
     * 带上下文的导航
     *
     * @param path
     */
    public static void navigation(@NonNull Activity activity, String path) {
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("router path cannot null or empty");
        }
        // Passing the Activity lets the new page start from the caller's task and back stack.
        ARouter.getInstance()
                .build(path)
                .navigation(activity);
    }

    /**
     * 带上下文和flag的导航
     *
     * @param path
     */
    public static void navigationWithFlag(@NonNull Activity activity, String path, int flags) {
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("router path cannot null or empty");
        }
        // Flags are applied to the postcard before navigation, since ARouter copies them into the
        // intent only when it starts the page.
        ARouter.getInstance()
                .build(path)
                .withFlags(flags)
                .navigation(activity);
    }

    /**
     * 带上下文和bundle的导航
     *
     * @param activity
     * @param path
     * @param bundle
     */
    public static void navigation(@NonNull Activity activity, String path, Bundle bundle) {
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("router path cannot null or empty");
        }
        Postcard postcard = ARouter.getInstance()
                .build(path);
        if (bundle != null) {
            postcard.with(bundle);
        }
        // The bundle, if any, has already been attached, because extras added after navigation
        // would not reach the target.
        postcard.navigation(activity);
    }

    /**
     * 带上下文和bundle及flag的导航
     *
     * @param activity
     * @param path
     * @param bundle
     * @param flags
     */
    public static void navigationWithFlag(@NonNull Activity activity, String path, Bundle bundle, int flags) {
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("router path cannot null or empty");
        }
        Postcard postcard = ARouter.getInstance()
                .build(path);
        if (bundle != null) {
            postcard.with(bundle);
        }
        // Order matters: extras and flags must both be on the postcard before navigation(activity)
        // builds and fires the intent.
        postcard.withFlags(flags)
                .navigation(activity);
    }


    /**
     * 带上下文 bundle 带rquest_code的导航
     *
     * @param activity
     * @param path
     * @param bundle
     * @param requstCode
     */
    public static void navigation(@NonNull Activity activity, String path, Bundle bundle, int requstCode) {
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("router path cannot null or empty");
        }
        Postcard postcard = ARouter.getInstance()
                .build(path);
        if (bundle != null) {
            postcard.with(bundle);
        }
        // With an Activity and a request code, ARouter starts the page for a result, so the result
        // comes back to this Activity under requstCode.
        postcard.navigation(activity, requstCode);
    }


    /**
     * 带上下文 bundle、requsetcode和flag的导航
     *
     * @param activity
     * @param path
     * @param bundle
     * @param requstCode
     */
    public static void navigation(@NonNull Activity activity, String path, Bundle bundle, int requstCode, int flag) {
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("router path cannot null or empty");
        }
        Postcard postcard = ARouter.getInstance()
                .build(path);
        if (bundle != null) {
            postcard.with(bundle);
        }
        // The flag is set on the same postcard before the request-code navigation, so both the
        // flag and the result request apply to one launch.
        postcard.withFlags(flag);
        postcard.navigation(activity, requstCode);
    }
}
