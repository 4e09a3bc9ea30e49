package com.talrario.lib_project_common.base;

/**
 * <p>
 * description: 刷新child
 * </p>
 */
public interface IRefreshChild {
    /**
     * 调用刷新
     */
    void callRefresh();
}
