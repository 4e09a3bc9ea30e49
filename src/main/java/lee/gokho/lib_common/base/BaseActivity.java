/*
 * Base for screens. onCreate records this instance and the saved state, creates a
 * CompositeSubscription and a main-looper Handler, sets getLayoutRes() as content, and then calls
 * initializeExtra, initializeRes and initializeData in that order. onDestroy drops every pending
 * Handler post and unsubscribes every added subscription before the platform teardown runs. In
 * between, the loading methods keep at most one LoadingDialog tracked, and the status-bar helpers
 * make the bar transparent with content drawn under it, with the icon tint chosen by the dark or
 * light variant.
 */
package lee.gokho.lib_common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import lee.gokho.lib_common.widget.LoadingDialog;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * <p>
 * 说明: Activity 基类
 * 创建流程: setContentView(getLayoutRes()) -> initializeExtra(getIntent()) -> initializeRes() -> initializeData()
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Computed per instance from the runtime class, so each subclass logs under its own simple
     * name.
     */
    protected String TAG = getClass().getSimpleName();

    /**
     * Set in onCreate, so it is null if read earlier, for example from a field initializer.
     */
    protected BaseActivity activity;
    protected Bundle mSaveInstanceState;
    //页面内的订阅, 页面销毁时统一取消
    protected CompositeSubscription mSubscriptions;
    //主线程 Handler, 页面销毁时清空
    protected Handler mUiHandler;

    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        mSaveInstanceState = savedInstanceState;
        // Both are created before the layout and the hooks, so initializeData can already call
        // addSubscription and post to mUiHandler.
        mSubscriptions = new CompositeSubscription();
        mUiHandler = new Handler(Looper.getMainLooper());

        // Content is set before any hook runs, so findView works in all three hooks.
        setContentView(getLayoutRes());
        initializeExtra(getIntent());
        initializeRes();
        initializeData();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message, so no posted Runnable runs
        // after the screen is gone.
        mUiHandler.removeCallbacksAndMessages(null);
        // Once unsubscribed, the composite stays closed, and anything added to it later is
        // unsubscribed at once.
        mSubscriptions.unsubscribe();
        super.onDestroy();
    }

    /**************************************************模板方法**************************************************/
    /**
     * 页面布局
     */
    @LayoutRes
    protected abstract int getLayoutRes();

    /**
     * 读取启动参数, 在 initializeRes 之前执行
     */
    protected void initializeExtra(Intent intent) {
    }

    /**
     * 初始化控件
     */
    protected abstract void initializeRes();

    /**
     * 初始化数据
     */
    protected abstract void initializeData();

    /**************************************************通用方法**************************************************/
    public <T extends View> T findView(int id) {
        // The cast is unchecked: a wrong T fails with ClassCastException only where the caller
        // assigns the result, and an unknown id gives null.
        return (T) findViewById(id);
    }

    public Context getContext() {
        return this;
    }

    public Bundle getSaveInstanceState() {
        return mSaveInstanceState;
    }

    public void addSubscription(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    /**
     * 显示加载框(不可取消)
     */
    public void showLoading() {
        showLoading(false);
    }

    /**
     * 显示加载框, 已在显示时不重复弹出
     *
     * @param cancelable 是否可以通过返回键取消
     */
    public void showLoading(boolean cancelable) {
        // A non-null mLoadingDialog means one is already tracked, so repeated calls do nothing.
        // The call is also skipped while finishing or after state is saved, where committing a
        // DialogFragment throws IllegalStateException.
        if (mLoadingDialog != null || isFinishing() || getSupportFragmentManager().isStateSaved()) {
            return;
        }
        mLoadingDialog = new LoadingDialog();
        mLoadingDialog.setCancelable(cancelable);
        // The fixed tag lets other code find this dialog with findFragmentByTag("LoadingDialog").
        mLoadingDialog.show(getSupportFragmentManager(), "LoadingDialog");
    }

    public void hideLoading() {
        if (mLoadingDialog == null) {
            return;
        }
        // Allowing state loss lets hiding work even after onSaveInstanceState. Clearing the field
        // afterwards lets the next showLoading create a fresh dialog.
        mLoadingDialog.dismissAllowingStateLoss();
        mLoadingDialog = null;
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput(Activity activity) {
        // Works on whichever Activity is passed in. It does nothing when the input service is
        // unavailable.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view's window token is used instead, so the keyboard is
        // still hidden.
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /**************************************************状态栏**************************************************/
    /**
     * 状态栏高度(px), 平台没有定义时为 0
     */
    public int getStatusBarHeight() {
        // getIdentifier returns 0 when the platform defines no such dimen, which gives 0 here.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 沉浸式: 透明状态栏, 内容延伸到状态栏下面
     */
    public void setTransparentImmersionStateMode() {
        Window window = getWindow();
        // setStatusBarColor only takes effect when the translucent flag is cleared and system-bar
        // background drawing is enabled, so both are set first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // OR-ing keeps the flags already set. LAYOUT_FULLSCREEN lays content under the status bar,
        // and LAYOUT_STABLE keeps the insets steady when bars change.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * 沉浸式状态栏, 深色(灰黑)图标文字, 用于浅色页面
     */
    public void setupDarkStatusBarUI() {
        setTransparentImmersionStateMode();
        // LIGHT_STATUS_BAR exists only from API 23. Below that, the icons keep the platform's
        // default tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 沉浸式状态栏, 浅色(白色)图标文字, 用于深色或图片页头
     */
    public void setupLightStatusBarUI() {
        setTransparentImmersionStateMode();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            // AND-NOT clears only the light-bar bit and keeps the layout flags set just before.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
