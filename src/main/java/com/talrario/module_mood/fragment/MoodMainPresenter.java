/*
 * Loads the mood feed page by page and keeps its own list of entries, which likes, collects and
 * navigation index into. Paging state lives in curr_page and page_count, set from each successful
 * response. A reload asks for page 1 and resets both the list and the view; any other load appends
 * its page. Likes and collects are flipped locally and redrawn at once, then sent to the server,
 * and the flag is flipped back if the request fails. The user id read from preferences at
 * construction goes with each server request.
 */
package com.talrario.module_mood.fragment;

import android.os.Bundle;

import com.talrario.lib_project_common.arouter.ARouterUtils;
import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.constant.SortTypeEnum;
import com.talrario.lib_project_common.model.MoodEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppRouteUtils;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.base.BaseSubscriber;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

public class MoodMainPresenter extends BasePresenter<MoodMainContract.IMoodMainView> implements MoodMainContract.IMoodMainPresenter {
    /**
     * Next page to request, one-based; after each success it becomes the server's current page
     * plus one.
     */
    private int curr_page = 1; // 从1开始
    /**
     * Total pages reported by the last successful response; it is 0 before any load.
     */
    private int page_count = 0;
    private int page_size = 10;
    /**
     * Read once in the constructor; every request calls getId on it.
     */
    private UserInfoEntity user_info;
    /**
     * Kept in the same order as the adapter's rows, so a row position is also an index here.
     */
    private List<MoodEntity> data_list = new ArrayList<>();

    public MoodMainPresenter(MoodMainContract.IMoodMainView view) {
        super(view);
        user_info = UserInfoEntity.getFromPreference();
    }

    @Override
    public void requestMoodListData() {
        getView().showLoading();
        // false means request page curr_page and append the result.
        requestMoodListDataImpl(false);
    }

    @Override
    public void requestReloadMoodListData() {
        // 重置分页信息信息、清空旧数据
        requestMoodListDataImpl(true);
    }

    private void requestMoodListDataImpl(final boolean clear_old_data) {
        // A reload asks for page 1, otherwise curr_page; the remaining arguments are fixed at -1,
        // two nulls, time sort and page_size 10.
        HttpUtils.requestMoodGetAll(user_info.getId(), -1, null, null, SortTypeEnum.SORT_BY_TIME, clear_old_data ? 1 : curr_page, page_size)
                .subscribe(new BaseSubscriber<BaseResult<BasePagingResult<MoodEntity>>>() {
                    @Override
                    public void onNext(BaseResult<BasePagingResult<MoodEntity>> result) {
                        // The loading and refresh indicators are cleared even when the result
                        // reports failure.
                        getView().hideLoading();
                        getView().updateSwipeRefreshingStatus(false);
                        if(result.success() && result.getData() != null) {
                            BasePagingResult<MoodEntity> data = result.getData();
                            // Uses the page number the server returns rather than the one
                            // requested; for example, page 3 back sets curr_page to 4.
                            curr_page = data.getCur_page() + 1;
                            page_count = data.getPage_count();
                            // Cleared only on a successful reload so the addAll rebuilds the list
                            // from page 1, matching the adapter reset.
                            if(clear_old_data) {
                                data_list.clear();
                            }
                            data_list.addAll(data.getData_list());

                            // With page_count 5, after page 4 curr_page is 5 and load-more stays
                            // on; after page 5 it is 6 and load-more is switched off.
                            if(curr_page <= page_count) {
                                getView().updateLoadMoreEnable(true);
                            } else {
                                getView().updateLoadMoreEnable(false);
                            }

                            // The adapter receives the same page that was added to data_list,
                            // replacing on reload and appending otherwise, so the two stay
                            // aligned.
                            if(clear_old_data) {
                                getView().updateResetMoodDataView(data.getData_list());
                            } else {
                                getView().updateAppendMoodDataView(data.getData_list());
                            }
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        getView().hideLoading();
                        getView().updateSwipeRefreshingStatus(false);
                        getView().toastMessage(throwable.getMessage());
                    }
                });
    }

    /**
     * Flips the like flag before the request so the row redraws at once; a position outside the
     * list is ignored.
     */
    public void handleMoodLikeAction(int position) {
        if(position >= 0 && position < data_list.size()) {
            if(data_list.get(position).isLike()) { // 已经点赞
                data_list.get(position).setIsLike(false);
                getView().updateSingleMoodData(position);
                requestMoodLikeDelete(position);
            } else { // 未点赞
                data_list.get(position).setIsLike(true);
                getView().updateSingleMoodData(position);
                requestMoodLikeAdd(position);
            }
        }
    }

    /**
     * Same optimistic pattern as likes, applied to the collect flag.
     */
    public void handleMoodCollectAction(int position) {
        if(position >= 0 && position < data_list.size()) {
            if(data_list.get(position).isCollect()) { // 已经收藏
                data_list.get(position).setIsCollect(false);
                getView().updateSingleMoodData(position);
                requestMoodCollectDelete(position);
            } else { // 未收藏
                data_list.get(position).setIsCollect(true);
                getView().updateSingleMoodData(position);
                requestMoodCollectAdd(position);
            }
        }
    }

    @Override
    public void requestMoodLikeAdd(final int indexAtData) {
        getView().showLoading();
        // Unlike the other three toggle requests, like-add also sends the mood author's user id.
        HttpUtils.requestCommonLikeAdd(user_info.getId(), data_list.get(indexAtData).getUser_id(),
                data_list.get(indexAtData).getId(), BaseOptTypeEnum.MOOD)
                .subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                getView().hideLoading();
                getView().toastMessage(throwable.getMessage());
                // Restores the pre-tap value (not liked) and redraws the row so the UI matches the
                // server again.
                data_list.get(indexAtData).setIsLike(false);
                getView().updateSingleMoodData(indexAtData);
            }

            @Override
            public void onSuccess(String response) {
                // Nothing else to do, because the flag was already set before the request.
                getView().hideLoading();
            }
        });
    }

    @Override
    public void requestMoodLikeDelete(final int indexAtData) {
        getView().showLoading();
        HttpUtils.requestCommonLikeDelete(user_info.getId(), data_list.get(indexAtData).getId(), BaseOptTypeEnum.MOOD)
                .subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                getView().hideLoading();
                getView().toastMessage(throwable.getMessage());
                // Restores the liked state that was cleared before the request.
                data_list.get(indexAtData).setIsLike(true);
                getView().updateSingleMoodData(indexAtData);
            }

            @Override
            public void onSuccess(String response) {
                getView().hideLoading();
            }
        });
    }

    @Override
    public void requestMoodCollectAdd(final int indexAtData) {
        getView().showLoading();
        HttpUtils.requestCommonCollectAdd(user_info.getId(), data_list.get(indexAtData).getId(), BaseOptTypeEnum.MOOD)
                .subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                getView().hideLoading();
                getView().toastMessage(throwable.getMessage());
                // Restores the not-collected state that the tap had changed.
                data_list.get(indexAtData).setIsCollect(false);
                getView().updateSingleMoodData(indexAtData);
            }

            @Override
            public void onSuccess(String response) {
                getView().hideLoading();
            }
        });
    }

    @Override
    public void requestMoodCollectDelete(final int indexAtData) {
        getView().showLoading();
        HttpUtils.requestCommonCollectDelete(user_info.getId(), data_list.get(indexAtData).getId(), BaseOptTypeEnum.MOOD)
                .subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                getView().hideLoading();
                getView().toastMessage(throwable.getMessage());
                // Restores the collected state that was cleared before the request.
                data_list.get(indexAtData).setIsCollect(true);
                getView().updateSingleMoodData(indexAtData);
            }

            @Override
            public void onSuccess(String response) {
                getView().hideLoading();
            }
        });
    }

    // 跳转到用户主页
    public void launchUserHomePageActivity(int position) {
        // Same bounds check as the toggles; the author's user id is taken from the tapped entry.
        if(position >= 0 && position < data_list.size()) {
            AppRouteUtils.launchUserHomePage(null, data_list.get(position).getUser_id());
        }
    }

    // 跳转到动态发表页
    public void launchMoodPublishActivity() {
        // Opens the publish screen by route path with no extras.
        ARouterUtils.navigation("/module_mood/IncreaseMoodActivity");
    }

    // 查看单个动态详情页
    public void launchMoodDetailActivity(int position) {
        if(position >= 0 && position < data_list.size()) {
            Bundle bundle = new Bundle();
            // The detail screen receives only the mood id, under the key "mood_id".
            bundle.putInt("mood_id", data_list.get(position).getId());
            ARouterUtils.navigation("/module_mood/MoodDetailActivity", bundle);
        }
    }
}
