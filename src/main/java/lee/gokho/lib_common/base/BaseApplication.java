/*
 * Application base. onCreate publishes this object as the static instance, starts recording every
 * BaseActivity from creation to destruction, and then runs each IBaseInitLogic registered so far.
 * It also offers a synchronized in-memory key/value store, and exitAPP, which finishes every
 * recorded screen. Only logics added before onCreate runs are executed; later ones are stored but
 * never run.
 */
package lee.gokho.lib_common.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 说明: Application 基类, 持有全局单例、全局缓存值和当前存活的 BaseActivity 列表
 */
public class BaseApplication extends Application {

    /**
     * Null until onCreate runs.
     */
    private static BaseApplication instance;

    //全局缓存(内存), 值可以为 null
    private final Map<String, Object> mValues = new HashMap<>();
    //存活的页面, 按创建顺序
    private final LinkedList<BaseActivity> mActivities = new LinkedList<>();
    //模块初始化逻辑
    private final List<IBaseInitLogic> mInitLogics = new ArrayList<>();

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityRecorder());
        // 逐个执行已注册的模块初始化逻辑(用副本遍历, 逻辑里可以再次注册)
        for (IBaseInitLogic logic : new ArrayList<>(mInitLogics)) {
            // The loop walks a copy, so logics added during it are stored in mInitLogics but not
            // run by this pass.
            logic.onModuleInit();
        }
    }

    /**
     * 注册模块初始化逻辑, 同一个逻辑只记录一次
     */
    public void addInitLogic(IBaseInitLogic logic) {
        // Duplicates are detected with equals through contains, and null is ignored. Logics run in
        // the order they were registered.
        if (logic != null && !mInitLogics.contains(logic)) {
            mInitLogics.add(logic);
        }
    }

    /**************************************************全局缓存**************************************************/
    public synchronized void putValue(String key, Object value) {
        // HashMap accepts null keys and values, so getValue returning null does not tell a missing
        // key apart from a stored null.
        mValues.put(key, value);
    }

    public synchronized Object getValue(String key) {
        return mValues.get(key);
    }

    public synchronized void removeValue(String key) {
        mValues.remove(key);
    }

    /**************************************************页面管理**************************************************/
    public LinkedList<BaseActivity> getAllActivitys() {
        // Returns the live list, not a copy. It changes as screens are created and destroyed.
        return mActivities;
    }

    /**
     * 退出应用: 关闭所有存活的页面
     */
    public void exitAPP() {
        // Iterates over a copy. finish only requests destruction, and the list is cleared right
        // after, so the later destroy callbacks find nothing left to remove.
        for (BaseActivity activity : new ArrayList<>(mActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivities.clear();
    }

    /**
     * 记录 BaseActivity 的创建与销毁
     */
    private class ActivityRecorder implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (activity instanceof BaseActivity) {
                // Only BaseActivity instances are recorded.
                mActivities.add((BaseActivity) activity);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Other activity types were never added, so removing them does nothing.
            mActivities.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
