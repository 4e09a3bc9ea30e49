/*
 * recommend_data is created in initializeData, which must run before any other method, and the
 * paging counters are updated from each response. requestRecommendData fetches pages of 20 for the
 * current user, reloading from page 1 on refresh or appending the next page otherwise, then drives
 * the view's row and footer updates. The follow and like handlers flip the flag and redraw the row
 * first, then send the request and flip back on error.
 */
package com.talrario.bl_ixdetia.function.main.fragment.discover_new.recommend;

import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.ReviewEntity;
import com.talrario.lib_project_common.model.ReviewPageResult;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;

/**
 * 推荐列表的Presenter：分页请求评论数据，处理关注、喜欢及页面跳转。
 */
public class DiscoverRecommendPresenter
        extends BasePresenter<DiscoverRecommendContract.IDiscoverRecommendView>
        implements DiscoverRecommendContract.IDiscoverRecommendPresenter {

    /**
     * Next page to request, taken from the server's cur_page plus one. Together with page_count,
     * the server's total, it decides when the list has ended.
     */
    private int curr_page = 1;
    private int page_count = 0;
    /**
     * Read again on every refresh, so a change of signed-in user is picked up. Its id is sent with
     * the list, follow and like requests.
     */
    private UserInfoEntity user_info;

    private List<ReviewEntity> recommend_data;

    DiscoverRecommendPresenter(DiscoverRecommendContract.IDiscoverRecommendView view) {
        super(view);
    }

    @Override
    public void initializeData() {

        user_info = AppLogicHelper.getGlobalUserInfo();
        recommend_data = new ArrayList<>();
        requestRecommendData(true, true);
    }

    @Override
    public void refreshAllData(boolean showLoading) {

        user_info = AppLogicHelper.getGlobalUserInfo();
        requestRecommendData(true, showLoading);
    }

    @Override
    public void requestRecommendData(final boolean is_refresh, boolean showLoading) {

        if (showLoading) {
            getView().showLoading();
        }

        // A refresh always asks for page 1 whatever curr_page holds; 20 is the page size.
        addSubscription(HttpUtils.requestReviewGetAll(
                -1, -1, null, user_info.getId(), -1,
                is_refresh ? 1 : curr_page, 20)
                .subscribe(new CommonSubscriber<ReviewPageResult>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        // Both the parent refresh indicator and the load-more footer are settled
                        // here, so neither stays spinning whichever kind of request failed.
                        getView().updateRefreshCompleted();
                        getView().updateLoadMoreFail();
                        getView().toastMessage(throwable.getMessage());
                        getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(ReviewPageResult pageResult) {

                        // For example, cur_page 3 with page_count 3 sets curr_page to 4, so
                        // updateLoadMoreDone gets true and paging ends; cur_page 2 of 3 leaves it
                        // open.
                        curr_page = pageResult.getCur_page() + 1;
                        page_count = pageResult.getPage_count();

                        // The list is cleared only after a success, so a failed refresh keeps the
                        // old rows.
                        if (is_refresh) {
                            recommend_data.clear();
                        }

                        recommend_data.addAll(pageResult.getData_list());

                        getView().updateRefreshCompleted();
                        // On refresh the view gets the whole list to replace its rows; on load
                        // more it gets only the new page to append.
                        getView().updateRecommendData(is_refresh,
                                is_refresh ? recommend_data : pageResult.getData_list());
                        getView().updateLoadMoreDone(curr_page > page_count);
                        getView().hideLoading();
                    }
                }));
    }

    @Override
    public void handleConcernAction(final int dataPosition) {

        // Out-of-range click positions are ignored rather than indexing past the list.
        if (dataPosition < 0 || dataPosition >= recommend_data.size()) {
            return;
        }

        final ReviewEntity review_info = recommend_data.get(dataPosition);

        // Add or delete is chosen from the state before the flip below, so the observable must be
        // built first.
        Observable<BaseResult<String>> observable = !review_info.isConcern() ?
                HttpUtils.requestAccountConcernAdd(
                        review_info.getUser_id(), user_info.getId()) :
                HttpUtils.requestAccountConcernDelete(
                        review_info.getUser_id(), user_info.getId());

        review_info.setIsConcern(!review_info.isConcern());
        getView().updateSingleRecommendData(dataPosition);

        addSubscription(observable
                .subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        review_info.setIsConcern(!review_info.isConcern());
                        getView().updateSingleRecommendData(dataPosition);
                    }

                    @Override
                    public void onSuccess(String o) {
                    }
                }));
    }

    @Override
    public void handleLikeAction(final int dataPosition) {

        if (dataPosition < 0 || dataPosition >= recommend_data.size()) {
            return;
        }

        final ReviewEntity review_info = recommend_data.get(dataPosition);
        // The review's target_type code is mapped to BaseOptTypeEnum for the like endpoints.
        // Adding a like also sends the author's id, but removing it does not.
        BaseOptTypeEnum target_type = BaseOptTypeEnum.getTypeByCode(review_info.getTarget_type());

        Observable<BaseResult<String>> observable = !review_info.isLike() ?
                HttpUtils.requestCommonLikeAdd(user_info.getId(), review_info.getUser_id(),
                        review_info.getId(), target_type) :
                HttpUtils.requestCommonLikeDelete(user_info.getId(),
                        review_info.getId(), target_type);

        review_info.setIsLike(!review_info.isLike());
        getView().updateSingleRecommendData(dataPosition);

        addSubscription(observable
                .subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        review_info.setIsLike(!review_info.isLike());
                        getView().updateSingleRecommendData(dataPosition);
                    }

                    @Override
                    public void onSuccess(String o) {
                    }
                }));
    }

    @Override
    public void launchUserHomePage(BaseActivity previousActivity, int dataPosition) {

        if (dataPosition < 0 || dataPosition >= recommend_data.size()) {
            return;
        }

        AppRouteUtils.launchUserHomePage(previousActivity, recommend_data.get(dataPosition).getUser_id());
    }

    @Override
    public void launchDetailPage(BaseActivity previousActivity, int dataPosition) {

        if (dataPosition < 0 || dataPosition >= recommend_data.size()) {
            return;
        }

        AppRouteUtils.launchReviewDetail(previousActivity, recommend_data.get(dataPosition).getId());
    }
}
