package lee.gokho.lib_common.base.mvp;

/**
 * <p>
 * 说明: MVP 视图基础接口, 由 BaseActivity / BaseFragment 实现加载框
 */
public interface IBaseView {

    /**
     * BaseActivity and BaseFragment supply both methods with matching public signatures.
     */
    void showLoading();

    void hideLoading();
}
