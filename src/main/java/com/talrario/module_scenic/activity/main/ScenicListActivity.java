/*
 * Hosts the scenic list screen: it supplies the layout and darkens the status bar, and its
 * initializeData is empty.
 */
package com.talrario.module_scenic.activity.main;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.module_scenic.R;

import lee.gokho.lib_common.base.BaseActivity;

/**
 * 景点列表
 */
@Route(path = "/module_scenic/ScenicListActivity")
public class ScenicListActivity extends BaseActivity {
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

    /**
     * 城市选择(requestCode 2)由 activity 发起, 结果转交页面内的 ScenicMainFragment
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every attached fragment receives every result, so each fragment must check the request
        // code itself and ignore results it did not start.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
