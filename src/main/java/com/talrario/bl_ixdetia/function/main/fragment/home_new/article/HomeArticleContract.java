/*
 * Declares the two sides of the article list. The view side takes pages, load-more and refresh
 * results, and toasts from the presenter. The presenter side takes calls from the view to load,
 * refresh, page and open an article.
 */
package com.talrario.bl_ixdetia.function.main.fragment.home_new.article;

import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.base.BaseLogicBean;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

public interface HomeArticleContract {
    interface IHomeArticleView extends IBaseView {
        void updateRefreshCompleted();

        void updateArticleData(boolean isRefresh, List<BaseLogicBean> list);

        void updateLoadMoreDone(boolean lastPage);

        void updateLoadMoreFail();

        void toastMessage(@StringRes int msg);

        void toastMessage(String msg);
    }

    interface IHomeArticlePresenter {
        void initializeData();

        void refreshAllData(boolean needLoading);

        /**
         * isRefresh asks for page 1 and replaces the rows; otherwise the next page is appended.
         */
        void requestArticleData(final boolean isRefresh, final boolean needLoading);

        void launchDetail(BaseActivity activity, int position);
    }
}
