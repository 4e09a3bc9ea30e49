package lee.gokho.lib_common.base;

/**
 * <p>
 * 说明: 模块初始化逻辑, 通过 BaseApplication.addInitLogic 注册, 在 Application 创建时执行
 */
public interface IBaseInitLogic {

    /**
     * 模块初始化
     */
    void onModuleInit();
}
