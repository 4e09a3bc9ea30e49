package com.ixdetia.app.module_article;

import lee.gokho.lib_common.base.BaseApplication;

/**
 * 文章模块模块应用全局类
 */
public class ModuleArticleApplication extends BaseApplication {
}
