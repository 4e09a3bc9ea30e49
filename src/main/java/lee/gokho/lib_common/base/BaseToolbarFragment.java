package lee.gokho.lib_common.base;

import lee.gokho.lib_common.widget.BaseToolbar;

/**
 * <p>
 * 说明: 带标题栏的 Fragment 基类, 标题栏(BaseToolbar 的子类)写在页面布局里, 取布局中的第一个
 * 子类重写 initializeRes 时需先调用 super.initializeRes()
 */
public abstract class BaseToolbarFragment<T extends BaseToolbar> extends BaseFragment {

    private T mToolbar;

    @Override
    protected void initializeRes() {
        // getView() is already set when onViewCreated calls this, since onCreateView returned the
        // root.
        mToolbar = BaseToolbarActivity.findToolbar(getView());
    }

    public T getToolbar() {
        return mToolbar;
    }
}
