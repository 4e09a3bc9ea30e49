package com.talrario.lib_project_common.arouter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * <p>描 述：RouterUtils 的另一个名字，navigation(String)、navigation(String, Bundle) 等都来自 RouterUtils；
 * 这里只补上路径在前的两种调用形式</p>
 */
public final class ARouterUtils extends RouterUtils {

    /**
     * Only static helpers are offered, so the private constructor keeps this class from having
     * instances.
     */
    private ARouterUtils() {
    }

    /**
     * 不带上下文、带 bundle 和 flag 的导航（从非 Activity 处启动时传 Intent.FLAG_ACTIVITY_NEW_TASK）
     *
     * @param path
     * @param bundle
     * @param flags
     */
    public static void navigation(String path, Bundle bundle, int flags) {
        // A null or empty path throws here, before ARouter is called, so no navigation starts.
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("router path cannot null or empty");
        }
        Postcard postcard = ARouter.getInstance()
                .build(path);
        // A null bundle is skipped, and only the flags are applied.
        if (bundle != null) {
            postcard.with(bundle);
        }
        postcard.withFlags(flags)
                .navigation();
    }

    /**
     * 带 bundle 和 request_code 的导航，结果回到 activity 的 onActivityResult
     *
     * @param path
     * @param bundle     可为 null
     * @param activity
     * @param requstCode
     */
    public static void navigation(String path, Bundle bundle, @NonNull Activity activity, int requstCode) {
        // This only reorders the arguments. Checks on path and bundle come from
        // RouterUtils.navigation.
        RouterUtils.navigation(activity, path, bundle, requstCode);
    }
}
