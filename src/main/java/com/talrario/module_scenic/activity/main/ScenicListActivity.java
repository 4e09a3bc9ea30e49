package com.talrario.module_scenic.activity.main;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.module_scenic.R;

import lee.gokho.lib_common.base.BaseActivity;

/**
 * 景点列表
 */
@Route(path = "/module_scenic/ScenicListActivity")
public class ScenicListActivity extends BaseActivity {
    /**
     * Plain activity with no data setup; only the status bar style is applied.
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_scenic_list;
    }

    @Override
    protected void initializeData() {
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();
    }
}
