/*
 * Fragment base that creates its presenter in onCreate, before any of BaseFragment's view
 * callbacks, and unsubscribes the presenter's subscriptions in onDestroy.
 */
package lee.gokho.lib_common.base.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;

import lee.gokho.lib_common.base.BaseFragment;

/**
 * <p>
 * 说明: MVP Fragment 基类, presenter 在 onCreate(已关联 Activity)时由 initPresenter() 创建
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment implements IBaseView {

    protected P presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so initPresenter cannot rely on anything the superclass sets
        // there.
        presenter = initPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            // The composite stays closed after this call, so later additions are unsubscribed at
            // once.
            presenter.mSubscriptions.unsubscribe();
        }
        super.onDestroy();
    }

    protected abstract P initPresenter();
}
