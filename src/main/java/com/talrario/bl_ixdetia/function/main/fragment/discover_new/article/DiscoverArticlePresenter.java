/*
 * Fetches pages of articles for the current user and the chosen sort order and pushes them to the
 * view. It keeps the sort type, a next-page cursor and a local copy of every loaded article, and
 * item clicks use that copy to find the article id. requestArticleData asks for page 1 on a
 * refresh, or for the stored cursor page otherwise, 20 items per page. On success it advances the
 * cursor and rebuilds or extends the local list; on error it reports failure to the view.
 * initializeData must run first, because it sets the user, the sort type and the list that every
 * other method reads.
 */
package com.talrario.bl_ixdetia.function.main.fragment.discover_new.article;

import com.talrario.lib_project_common.constant.ArticleSortTypeEnum;
import com.talrario.lib_project_common.model.ArticleEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

public class DiscoverArticlePresenter extends BasePresenter<DiscoverArticleContract.IDiscoverArticleView>
    implements DiscoverArticleContract.IDiscoverArticlePresenter{

    /**
     * The id from this user is sent with each request; the value is re-read from the global state
     * on every refresh.
     */
    private UserInfoEntity user_info;
    private ArticleSortTypeEnum sort_type;

    /**
     * Mirrors the rows shown in the adapter: it is cleared on a refresh and extended on load-more.
     */
    private List<ArticleEntity> article_data;

    /**
     * The 1-based number of the next page to request on load-more.
     */
    private int curr_page = 1;
    private int page_count = 0;

    DiscoverArticlePresenter(DiscoverArticleContract.IDiscoverArticleView view){
        super(view);
    }

    @Override
    public void initializeData() {
        user_info = AppLogicHelper.getGlobalUserInfo();
        // Starting with TIME_AND_LIKE makes the toggleFilterAction(0) below see a change to
        // LIKE_DESC, so the first load is a page-1 refresh with the loading dialog shown.
        sort_type = ArticleSortTypeEnum.TYPE_TIME_AND_LIKE_DESC;
        article_data = new ArrayList<>();
        toggleFilterAction(0);
    }

    @Override
    public void refreshAllData(boolean isDialogShow) {
        user_info = AppLogicHelper.getGlobalUserInfo();
        requestArticleData(true,isDialogShow);
    }

    @Override
    public void requestArticleData(final boolean isRefresh, boolean isDialogShow) {
        // The dialog is optional, but hideLoading runs on both the success path and the error
        // path.
        if(isDialogShow){
            getView().showLoading();
        }
        addSubscription(HttpUtils.requestArticleGetAll(user_info.getId(),sort_type.getCode(),
                isRefresh?1:curr_page,20).subscribe(new CommonSubscriber<BasePagingResult<ArticleEntity>>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable t) {
                // Both load-more failure and refresh completion are signalled because the kind of
                // request is not tracked here. curr_page is left unchanged, so a retry asks for
                // the same page again.
                getView().updateLoadMoreFail();
                getView().updateRefreshCompleted();
                getView().toastMessage(t.getMessage());
                getView().hideLoading();
            }

            @Override
            public void onSuccess(BasePagingResult<ArticleEntity> data) {
                 // The cursor comes from the page the server reports, not from the page that was
                 // asked for. If the server reports page 3, the next load-more asks for page 4.
                 curr_page = data.getCur_page()+1;
                 page_count = data.getPage_count();

                 if(isRefresh){
                     article_data.clear();
                 }
                 article_data.addAll(data.getData_list());

                 getView().updateRefreshCompleted();
                 // The view gets the whole local list on a refresh and only the new page on
                 // load-more, which matches its choice between replacing and appending.
                 getView().updateArticleData(isRefresh,isRefresh?article_data:data.getData_list());
                 // Load-more ends once the next page passes the page count, so loading page 5 of 5
                 // ends it.
                 getView().updateLoadMoreDone(curr_page > page_count);

                 getView().hideLoading();
            }
        }));

    }

    /**
     * Maps a tab index to a sort type. Tapping the tab that is already active leaves
     * isFilterChanged false, so the request fetches the next page and appends it instead of
     * reloading.
     */
    @Override
    public void toggleFilterAction(int index) {
        boolean isFilterChanged = false;
        switch (index){
            case 0:
                isFilterChanged = !sort_type.equals(ArticleSortTypeEnum.TYPE_LIKE_DESC);
                sort_type = ArticleSortTypeEnum.TYPE_LIKE_DESC;
                break;
            case 1:
                isFilterChanged = !sort_type.equals(ArticleSortTypeEnum.TYPE_TIME_DESC);
                sort_type = ArticleSortTypeEnum.TYPE_TIME_DESC;
                break;
            case 2:
                isFilterChanged = !sort_type.equals(ArticleSortTypeEnum.TYPE_TIME_AND_LIKE_DESC);
                sort_type = ArticleSortTypeEnum.TYPE_TIME_AND_LIKE_DESC;
                break;
            // An unknown index keeps the current sort type and leaves isFilterChanged false.
            default:
        }
        requestArticleData(isFilterChanged,true);
        getView().updateFilterStatus(index);
    }

    @Override
    public void launchDetailPage(BaseActivity activity,int pos) {
        // Positions outside the local list are ignored, so a click that arrives while the list is
        // changing does nothing.
        if(pos>=0&&pos<article_data.size()){
            AppRouteUtils.launchArticleDetail(activity,article_data.get(pos).getId());
        }
    }
}
