/*
 * Activity base that creates its presenter before BaseActivity.onCreate runs, so the presenter
 * exists in every init hook. It unsubscribes the presenter's subscriptions before BaseActivity's
 * own teardown.
 */
package lee.gokho.lib_common.base.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;

import lee.gokho.lib_common.base.BaseActivity;

/**
 * <p>
 * 说明: MVP Activity 基类, presenter 在页面创建流程(initializeExtra/initializeRes/initializeData)之前由 initializePresenter() 创建
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity implements IBaseView {

    protected P presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        presenter = initializePresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // Unlike clear, unsubscribe leaves the composite closed: anything the presenter adds
            // afterwards is unsubscribed at once.
            presenter.mSubscriptions.unsubscribe();
        }
        super.onDestroy();
    }

    protected abstract P initializePresenter();
}
