package com.talrario.lib_project_common.base;

/**
 * <p>
 * description: 刷新parent
 * </p>
 */
public interface IRefreshParent {
    /**
     * 结束刷新
     */
    void onRefreshCompleted();
}
