/*
 * Presenter base that holds the view passed to its constructor and a CompositeSubscription of
 * requests. The MVP hosts unsubscribe that composite when they are destroyed.
 */
package lee.gokho.lib_common.base.mvp;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * <p>
 * 说明: MVP Presenter 基类, 持有视图和请求订阅; 视图销毁时由 BaseMvp* 取消全部订阅
 */
public abstract class BasePresenter<V extends IBaseView> {

    protected String TAG = getClass().getSimpleName();

    protected CompositeSubscription mSubscriptions = new CompositeSubscription();

    private V mView;

    public BasePresenter(V view) {
        // The view reference is kept as given and never cleared here.
        this.mView = view;
    }

    public V getView() {
        return mView;
    }

    public void addSubscription(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    public void unSubscribeAll() {
        // clear cancels the current subscriptions but keeps the composite usable, unlike the
        // hosts' unsubscribe.
        mSubscriptions.clear();
    }
}
