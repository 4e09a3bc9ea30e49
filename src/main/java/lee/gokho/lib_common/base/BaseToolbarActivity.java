/*
 * Activity base that finds its title bar in the inflated layout instead of creating one.
 * getToolbar searches the content view once, takes the first BaseToolbar found and caches it. The
 * static search is also used by the fragment base class.
 */
package lee.gokho.lib_common.base;

import android.view.View;
import android.view.ViewGroup;

import lee.gokho.lib_common.widget.BaseToolbar;

/**
 * <p>
 * 说明: 带标题栏的 Activity 基类, 标题栏(BaseToolbar 的子类)写在页面布局里, 取布局中的第一个
 */
public abstract class BaseToolbarActivity<T extends BaseToolbar> extends BaseActivity {

    private T mToolbar;

    public T getToolbar() {
        // A null result is not cached, so a screen without a toolbar searches again on every call.
        if (mToolbar == null) {
            mToolbar = findToolbar(findViewById(android.R.id.content));
        }
        return mToolbar;
    }

    /**
     * 在控件树中按先序查找第一个 BaseToolbar
     */
    static <T extends BaseToolbar> T findToolbar(View view) {
        // Depth-first preorder: a view is checked before its children, and an earlier sibling's
        // whole subtree is searched before the later siblings.
        if (view instanceof BaseToolbar) {
            // The cast is unchecked: if the first BaseToolbar found is not a T, the caller gets
            // ClassCastException.
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T toolbar = findToolbar(group.getChildAt(i));
                if (toolbar != null) {
                    return toolbar;
                }
            }
        }
        return null;
    }
}
