/*
 * Toolbar Activity base with the same presenter handling as the plain MVP Activity: the presenter
 * is created before the superclass's onCreate, and its subscriptions are unsubscribed before the
 * superclass's teardown.
 */
package lee.gokho.lib_common.base.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;

import lee.gokho.lib_common.base.BaseToolbarActivity;
import lee.gokho.lib_common.widget.BaseToolbar;

/**
 * <p>
 * 说明: 带标题栏的 MVP Activity 基类, presenter 在页面创建流程之前由 initPresenter() 创建
 */
public abstract class BaseToolbarMvpActivity<T extends BaseToolbar, P extends BasePresenter> extends BaseToolbarActivity<T> implements IBaseView {

    protected P presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so initializeExtra, initializeRes and initializeData can
        // already use it.
        presenter = initPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // Unsubscribe closes the composite, so later additions are cancelled at once.
            presenter.mSubscriptions.unsubscribe();
        }
        super.onDestroy();
    }

    protected abstract P initPresenter();
}
