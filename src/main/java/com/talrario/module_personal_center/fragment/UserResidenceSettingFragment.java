/*
 * Fragment for setting the user's residence: it only supplies its layout, and both initialization
 * hooks are empty, so the screen is defined by the layout alone.
 */
package com.talrario.module_personal_center.fragment;

import com.talrario.module_personal_center.R;

import lee.gokho.lib_common.base.BaseFragment;

public class UserResidenceSettingFragment extends BaseFragment {
    public UserResidenceSettingFragment() {

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_set_user_residence;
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
