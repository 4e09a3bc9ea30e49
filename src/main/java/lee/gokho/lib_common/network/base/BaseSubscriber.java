package lee.gokho.lib_common.network.base;

import lee.gokho.lib_common.network.exception.ExceptionHandle;
import rx.Subscriber;

/**
 * <p>
 * 说明: 请求订阅基类, 所有错误先经 ExceptionHandle 转为 ResponseThrowable(错误码 + 提示信息) 再回调
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

    @Override
    public void onError(Throwable e) {
        // handleException returns ResponseThrowable, so this call picks the abstract overload, not
        // this method again.
        onError(ExceptionHandle.handleException(e));
    }

    /**
     * 统一的错误回调
     */
    public abstract void onError(ExceptionHandle.ResponseThrowable e);

    @Override
    public void onCompleted() {
    }
}
