package com.allatro.host;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric keeps one class loader (a "sandbox") for all tests with the same configuration, so ARouter's
 * static state outlives a test: ARouter.init() of the next test's Application would be skipped (hasInit), and
 * navigation() without a Context would start activities through the FIRST test's Application, where the
 * test cannot see them. On a phone every start is a new process. This plugin gives every test that fresh
 * start: before Robolectric creates the test's Application, it clears what ARouter.init() set, so the app's
 * own ARouter.init(this) runs again in full (route tables, interceptors, their init(context)).
 *
 * <p>Registered through src/test/resources/META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
 * (Robolectric loads it inside the sandbox, so the classes named below are the sandbox's ARouter classes).
 * Written for arouter-api 1.5.2; the names are its private fields.
 */
public class ARouterFreshStart implements TestEnvironmentLifecyclePlugin {

    /**
     * Runs once per test, before the Application exists, so the app's ARouter.init(this) starts
     * from empty tables.
     */
    @Override
    public void onSetupApplicationState() {
        try {
            // clear is static, hence the null receiver in the invoke below.
            Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(null);                    // route/group/interceptor/provider tables and instances
            // The facade and _ARouter each keep a hasInit flag. If either stays true, that part of
            // init is skipped.
            setStatic("com.alibaba.android.arouter.launcher.ARouter", "hasInit", false);
            setStatic("com.alibaba.android.arouter.launcher._ARouter", "hasInit", false);
            setStatic("com.alibaba.android.arouter.launcher._ARouter", "debuggable", false);
            setStatic("com.alibaba.android.arouter.launcher._ARouter", "monitorMode", false);
            setStatic("com.alibaba.android.arouter.launcher._ARouter", "autoInject", false);
            // Without this reset, interceptors keep their old state and are not set up again for
            // the new Application.
            setStatic("com.alibaba.android.arouter.core.InterceptorServiceImpl", "interceptorHasInit", false);
            // PictureSelector's double-tap guard: a click time from the last test's clock would make every
            // pick of this test (whose clock starts again) a "double tap" that opens nothing
            setStatic("com.luck.picture.lib.tools.DoubleUtils", "lastClickTime", 0L);
        } catch (ClassNotFoundException e) {
            // ARouter is not on the class path: nothing to reset
        } catch (ReflectiveOperationException e) {
            // Any other reflection failure means a renamed member. Failing here beats running
            // tests on the last test's state.
            throw new IllegalStateException("ARouter internals changed; update " + ARouterFreshStart.class, e);
        }
    }

    /**
     * Static fields only, so the receiver is null. The value is unboxed, and widened if needed, to
     * the field's type.
     */
    private static void setStatic(String className, String field, Object value) throws ReflectiveOperationException {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
