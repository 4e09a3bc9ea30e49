/*
 * Presenter for the drawer; it only binds the view and adds no logic.
 */
package com.talrario.module_scenic.activity.drawer;

import lee.gokho.lib_common.base.mvp.BasePresenter;

public class ScenicDrawerPresenter extends BasePresenter<ScenicDrawerContract.IScenicDrawerView> implements ScenicDrawerContract.IScenicDrawerPresenter{
    public ScenicDrawerPresenter(ScenicDrawerContract.IScenicDrawerView iBaseView){
        super(iBaseView);
    }
}
