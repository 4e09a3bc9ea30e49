/*
 * Declares the two sides of the article-list screen: the presenter loads pages, switches the sort
 * filter and opens detail pages, while the view shows the results, the paging state, the tab
 * selection and toast messages.
 */
package com.talrario.bl_ixdetia.function.main.fragment.discover_new.article;

import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.ArticleEntity;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

public interface DiscoverArticleContract {

    public interface IDiscoverArticleView extends IBaseView {

        public void updateRefreshCompleted();

        public void updateFilterStatus(int index);

        public void updateArticleData(boolean isRefresh,List<ArticleEntity> data);

        public void updateLoadMoreDone(boolean isEnd);

        public void updateLoadMoreFail();

        public void toastMessage(@StringRes int res);

        public void toastMessage(String msg);

    }

    public interface IDiscoverArticlePresenter {

        public void initializeData();

        /**
         * The implementation passes this flag on as whether to show the loading dialog.
         */
        public void refreshAllData(boolean isEmpty);

        /**
         * When isRefresh is true, page 1 is requested and the list is replaced; otherwise the next
         * stored page is requested and its rows are appended.
         */
        public void requestArticleData(boolean isRefresh,boolean isDialogShow);

        public void toggleFilterAction(int index);

        public void launchDetailPage(BaseActivity activity,int pos);

    }

}
