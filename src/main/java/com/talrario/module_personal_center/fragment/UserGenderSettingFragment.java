/*
 * Fragment for setting the user's gender: it only supplies its layout, and both initialization
 * hooks are empty, so everything on screen comes from the layout and BaseFragment.
 */
package com.talrario.module_personal_center.fragment;

import com.talrario.module_personal_center.R;

import lee.gokho.lib_common.base.BaseFragment;

public class UserGenderSettingFragment extends BaseFragment {
    public UserGenderSettingFragment() {

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_set_user_gender;
    }

    @Override
    protected void initializeRes() {

    }

    @Override
    protected void initializeData() {

    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }
}
