/*
 * Declares the two sides of the private product screen. The view renders pages, single-item
 * changes, load-more state and toasts, and the presenter loads pages, toggles likes, reacts to
 * events and opens detail pages.
 */
package com.talrario.bl_ixdetia.function.main.fragment.home_new.private_product;

import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.talrario.lib_project_common.utils.EventActionWrapper;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

public interface PrivateProductContract {

  interface IPrivateProductView extends IBaseView {
    void updateRefreshCompleted();

    /**
     * When refresh is true, product_data is the whole list and replaces the adapter's data; when
     * false, it is only the newly loaded page to append.
     */
    void updateProductData(boolean refresh, List<BaseLogicBean> product_data);

    void updateSingleData(int pos);

    void updateLoadMoreDone(boolean no_more_data);

    void updateLoadMoreFail();

    void toastMessage(@StringRes int res_id);

    void toastMessage(String message);
  }

  interface IPrivateProductPresenter {
    void initializeData();

    void refreshAllData(boolean is_login);

    void requestPrivateProductData(boolean refresh, boolean show_loading);

    void handleLikeAction(int pos);

    void handleEventCallback(EventActionWrapper eventActionWrapper);

    void launchDetailPage(BaseActivity mActivity, int pos);
  }
}
