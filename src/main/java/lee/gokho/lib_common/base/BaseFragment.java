/*
 * Fragment template. onCreateView inflates getLayoutRes(), and onViewCreated calls initializeRes
 * and then, unless isLazyLoad() is true, initializeData right away. In lazy mode, initializeData
 * waits until the fragment has a view, is resumed and is not hidden; this is checked from both
 * onResume and onHiddenChanged, and it runs once per created view. Subscriptions added here are
 * unsubscribed in onDestroy, and the loading and status-bar helpers forward to the host
 * BaseActivity when one is attached.
 */
package lee.gokho.lib_common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * <p>
 * 说明: Fragment 基类
 * 创建流程: onCreateView 加载 getLayoutRes() -> initializeRes() -> initializeData()
 * 懒加载(isLazyLoad 返回 true)时, initializeData() 推迟到页面第一次可见(已 resume 且未被 hide)时执行
 */
public abstract class BaseFragment extends Fragment {

    protected String TAG = getClass().getSimpleName();

    //页面内的订阅, 页面销毁时统一取消
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    private View mRootView;
    //当前视图是否已执行过 initializeData
    private boolean isDataInitialized;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is kept for findView and for the lazy check. attachToRoot is false because the
        // framework attaches the view.
        mRootView = inflater.inflate(getLayoutRes(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flag is reset for each new view, so after onDestroyView and a new onViewCreated, for
        // example on return from the back stack, initializeData runs again.
        isDataInitialized = false;
        initializeRes();
        if (!isLazyLoad()) {
            isDataInitialized = true;
            initializeData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a fragment that becomes visible by resuming. If it was added hidden, isHidden
        // blocks the call here and onHiddenChanged(false) does the work later.
        lazyInitializeData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            lazyInitializeData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that lazyInitializeData does nothing without a view, and findView then fails
        // with NullPointerException instead of searching a detached tree.
        mRootView = null;
    }

    @Override
    public void onDestroy() {
        // The composite is final and, once unsubscribed, stays closed, so subscriptions added
        // after this are unsubscribed at once.
        mSubscriptions.unsubscribe();
        super.onDestroy();
    }

    /**
     * 懒加载: 页面第一次可见时执行一次 initializeData
     */
    private void lazyInitializeData() {
        // Example: a fragment added hidden resumes, but isHidden is true, so nothing happens.
        // Calling show() then triggers onHiddenChanged(false) while isResumed is true, so
        // initializeData runs and the flag blocks every later call.
        if (isLazyLoad() && !isDataInitialized && mRootView != null && isResumed() && !isHidden()) {
            isDataInitialized = true;
            initializeData();
        }
    }

    /**************************************************模板方法**************************************************/
    @LayoutRes
    protected abstract int getLayoutRes();

    /**
     * 初始化控件
     */
    protected abstract void initializeRes();

    /**
     * 初始化数据
     */
    protected abstract void initializeData();

    /**
     * 是否懒加载
     */
    protected abstract boolean isLazyLoad();

    /**************************************************通用方法**************************************************/
    public <T extends View> T findView(int id) {
        return (T) mRootView.findViewById(id);
    }

    public BaseActivity getCurActivity() {
        // The cast throws ClassCastException if the host is not a BaseActivity. It returns null
        // when detached, which each helper below checks before forwarding.
        return (BaseActivity) getActivity();
    }

    public void addSubscription(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    public void showLoading() {
        if (getCurActivity() != null) {
            getCurActivity().showLoading();
        }
    }

    public void hideLoading() {
        if (getCurActivity() != null) {
            getCurActivity().hideLoading();
        }
    }

    public void setupDarkStatusBarUI() {
        if (getCurActivity() != null) {
            getCurActivity().setupDarkStatusBarUI();
        }
    }

    public void setupLightStatusBarUI() {
        if (getCurActivity() != null) {
            getCurActivity().setupLightStatusBarUI();
        }
    }
}
