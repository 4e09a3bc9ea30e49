/*
 * Dialog template. Its onCreate, run when the dialog is first created, calls initializeConfig,
 * sets getLayoutRes() as content and then calls initializeRes, so views can be looked up only from
 * that last hook onward.
 */
package lee.gokho.lib_common.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

/**
 * <p>
 * 说明: Dialog 基类
 * 创建流程: initializeConfig()(窗口配置, 在设置内容之前) -> setContentView(getLayoutRes()) -> initializeRes()
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The three steps run only on this first creation, not on every show.
        super.onCreate(savedInstanceState);
        initializeConfig();
        setContentView(getLayoutRes());
        initializeRes();
    }

    @LayoutRes
    protected abstract int getLayoutRes();

    /**
     * 窗口配置(requestWindowFeature 等需在设置内容之前)
     */
    protected abstract void initializeConfig();

    /**
     * 初始化控件
     */
    protected abstract void initializeRes();

    /**
     * The cast is unchecked: a wrong T fails with ClassCastException at the caller, and an unknown
     * id gives null.
     */
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }
}
