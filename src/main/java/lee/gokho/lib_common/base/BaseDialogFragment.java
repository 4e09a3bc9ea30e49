/*
 * DialogFragment template. onCreateView inflates getLayoutRes(), onViewCreated keeps the root and
 * calls initializeRes with it and then initializeData, and every onStart calls initializeConfig
 * once the dialog window exists. findView searches the kept root, which is cleared again in
 * onDestroyView.
 */
package lee.gokho.lib_common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * <p>
 * 说明: DialogFragment 基类
 * 创建流程: onCreateView 加载 getLayoutRes() -> initializeRes(root) -> initializeData(), onStart 时 initializeConfig()(窗口配置)
 */
public abstract class BaseDialogFragment extends DialogFragment {

    private View mRootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view itself.
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findView depends on this field, so it works only between here and onDestroyView. Inside
        // initializeRes, use the view parameter or findView.
        mRootView = view;
        initializeRes(view);
        initializeData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // 窗口在 onStart 时已与对话框关联, 此时设置的窗口属性才生效
        initializeConfig();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRootView = null;
    }

    public void show(FragmentManager manager) {
        // The tag is the subclass's simple name, so findFragmentByTag with that name finds the
        // shown instance.
        show(manager, getClass().getSimpleName());
    }

    @LayoutRes
    protected abstract int getLayoutRes();

    /**
     * 初始化控件
     */
    protected abstract void initializeRes(View view);

    /**
     * 窗口配置
     */
    protected abstract void initializeConfig();

    /**
     * 初始化数据
     */
    protected abstract void initializeData();

    public <T extends View> T findView(int id) {
        return (T) mRootView.findViewById(id);
    }
}
