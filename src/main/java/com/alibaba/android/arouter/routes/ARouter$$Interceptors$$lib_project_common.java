/*
 * Registers LogicInterceptor with ARouter. The map key, 100, is its priority, which orders it
 * among any other registered interceptors.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.talrario.lib_project_common.arouter.LogicInterceptor;

import java.util.Map;

public class ARouter$$Interceptors$$lib_project_common implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(100, LogicInterceptor.class);
  }
}
