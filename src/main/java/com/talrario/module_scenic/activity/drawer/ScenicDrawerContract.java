/*
 * Contract pairing the drawer's view and presenter; both declare no methods.
 */
package com.talrario.module_scenic.activity.drawer;

import lee.gokho.lib_common.base.mvp.IBaseView;

public interface ScenicDrawerContract{
    interface IScenicDrawerView extends IBaseView{

    }

    interface IScenicDrawerPresenter{

    }
}
