/*
 * Keeps the paging state and a local list of moods that mirrors the adapter's rows. It fetches
 * pages of 10 related moods sorted by likes, using the stored user and the coordinates taken from
 * the intent. Each successful page updates curr_page and page_count, grows mood_list, and is
 * pushed to the view together with the load-more state. Follow, like and collect toggles are
 * optimistic: the flag flips and the row redraws at once, the request follows, and an error flips
 * the flag back. Every index-based action first checks the position against mood_list.
 */
package com.talrario.module_mood.activity.related;

import android.content.Intent;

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

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;
import rx.Subscription;

/**
 * 相关动态(游记) Presenter
 */
public class RelatedMoodPresenter extends BasePresenter<RelatedMoodContract.IRelatedMoodView> implements RelatedMoodContract.IRelatedMoodPresenter {
    /**
     * 当前页数
     */
    private int curr_page = 1;

    /**
     * 总页数
     */
    private int page_count = 0;

    /**
     * 用户信息
     */
    private UserInfoEntity user_info = UserInfoEntity.getFromPreference();
    /**
     * 动态数据
     */
    private List<MoodEntity> mood_list = new ArrayList<>();
    /**
     * 纬度
     */
    private String lat;
    /**
     * 经度
     */
    private String lng;

    RelatedMoodPresenter(RelatedMoodContract.IRelatedMoodView view) {
        super(view);
    }

    @Override
    public void initializeExtras(Intent intent) {
        // A missing extra comes back as null and is passed to the request unchanged.
        this.lat = intent.getStringExtra("lat");
        this.lng = intent.getStringExtra("lng");
        // The first load is a refresh with the loading overlay shown.
        requestRelatedMoodData(true, true);
    }

    @Override
    public void requestRelatedMoodData(boolean is_refresh, boolean is_show_loading) {
        // A refresh requests page 1 and empties the local list only when the response arrives,
        // so position-based actions keep matching the adapter's rows if the request fails.
        int request_page = is_refresh ? 1 : curr_page;

        if (is_show_loading) {
            getView().showLoading();
        }

        // The page size is fixed at 10 and results are sorted by like count.
        Subscription subscription = HttpUtils.requestRelevantMoodList(user_info.getId(), lat, lng, SortTypeEnum.SORT_BY_LIKE, request_page, 10).subscribe(new CommonSubscriber<BasePagingResult<MoodEntity>>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                // A failed page shows the error, closes the load-more footer and hides the
                // overlay; curr_page, page_count and mood_list stay as they were.
                getView().toastMessage(throwable.getMessage());
                getView().updateLoadMoreFail();
                getView().hideLoading();
            }

            @Override
            public void onSuccess(BasePagingResult<MoodEntity> moodPagingResult) {
                // curr_page always holds the next page to ask for: a response for page 2 sets it
                // to 3.
                curr_page = moodPagingResult.getCur_page() + 1;
                page_count = moodPagingResult.getPage_count();
                if (is_refresh) {
                    mood_list.clear();
                }
                mood_list.addAll(moodPagingResult.getData_list());
                // A refresh hands the view a copy of the whole list, so the adapter holds a
                // separate list. An append sends only the new page, which addData puts after the
                // adapter's existing rows, so both lists stay index-aligned.
                getView().updateMoodData(is_refresh, is_refresh ? new ArrayList<>(mood_list) : moodPagingResult.getData_list());
                // Load-more ends once the next page exceeds the count: cur_page 3 of 3 gives
                // curr_page 4, and 4 > 3 ends it; a page_count of 0 ends it after any page.
                getView().updateLoadMoreDone(curr_page > page_count);
                getView().hideLoading();
            }
        });
        // Tracked in the base presenter's subscription set.
        mSubscriptions.add(subscription);
    }

    @Override
    public void handleConcernAction(BaseActivity context, int dataPosition) {
        if (dataPosition < 0 || dataPosition >= mood_list.size()) {
            return;
        }

        MoodEntity mood_info = mood_list.get(dataPosition);
        // The request is chosen from the state before the flip: an author who is already followed
        // gets a delete, otherwise an add.
        Observable<BaseResult<String>> concernObservable = mood_info.isConcern() ? HttpUtils.requestAccountConcernDelete(mood_info.getUser_id(), user_info.getId()) : HttpUtils.requestAccountConcernAdd(mood_info.getUser_id(), user_info.getId());
        mood_info.setIsConcern(!mood_info.isConcern());
        // The row is redrawn before the server answers, so the button changes at once.
        getView().updateSingleData(dataPosition);

        addSubscription(concernObservable.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                // On failure the flag is flipped again, restoring the state shown before the tap,
                // and the row is redrawn.
                mood_info.setIsConcern(!mood_info.isConcern());
                getView().updateSingleData(dataPosition);
                getView().toastMessage(throwable.getMessage());
            }

            // Success keeps the flipped state; the response body is not used.
            @Override
            public void onSuccess(String s) {

            }
        }));
    }

    @Override
    public void handleLikeAction(BaseActivity context, int dataPosition) {
        if (dataPosition < 0 || dataPosition >= mood_list.size()) {
            return;
        }

        MoodEntity mood_info = mood_list.get(dataPosition);
        // Adding a like also sends the author's user id; removing one needs only the user and mood
        // ids.
        Observable<BaseResult<String>> likeObservable = mood_info.isLike() ? HttpUtils.requestCommonLikeDelete(user_info.getId(), mood_info.getId(), BaseOptTypeEnum.MOOD) : HttpUtils.requestCommonLikeAdd(user_info.getId(), mood_info.getUser_id(), mood_info.getId(), BaseOptTypeEnum.MOOD);
        mood_info.setIsLike(!mood_info.isLike());
        getView().updateSingleData(dataPosition);
        addSubscription(likeObservable.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                mood_info.setIsLike(!mood_info.isLike());
                getView().updateSingleData(dataPosition);
                getView().toastMessage(throwable.getMessage());
            }

            @Override
            public void onSuccess(String s) {

            }
        }));
    }

    @Override
    public void handleCollectAction(BaseActivity context, int dataPosition) {
        if (dataPosition < 0 || dataPosition >= mood_list.size()) {
            return;
        }

        MoodEntity moodEntity = mood_list.get(dataPosition);
        // Same optimistic toggle as follow and like, keyed on the collect flag.
        Observable<BaseResult<String>> collectObservable = moodEntity.isCollect() ? HttpUtils.requestCommonCollectDelete(user_info.getId(), moodEntity.getId(), BaseOptTypeEnum.MOOD) : HttpUtils.requestCommonCollectAdd(user_info.getId(), moodEntity.getId(), BaseOptTypeEnum.MOOD);
        moodEntity.setIsCollect(!moodEntity.isCollect());
        getView().updateSingleData(dataPosition);
        Subscription subscription = collectObservable.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                moodEntity.setIsCollect(!moodEntity.isCollect());
                getView().updateSingleData(dataPosition);
                getView().toastMessage(throwable.getMessage());
            }

            @Override
            public void onSuccess(String s) {

            }
        });
        mSubscriptions.add(subscription);
    }

    @Override
    public void launchUserHomePage(BaseActivity context, int dataPosition) {
        if (dataPosition < 0 || dataPosition >= mood_list.size()) {
            return;
        }

        // Opens the author's home page using the user id of the mood at that position.
        AppRouteUtils.launchUserHomePage(context, mood_list.get(dataPosition).getUser_id());
    }

    @Override
    public void launchDetailPage(BaseActivity context, int dataPosition) {
        if (dataPosition < 0 || dataPosition >= mood_list.size()) {
            return;
        }

        // Opens the detail page using the mood's own id.
        AppRouteUtils.launchMoodDetail(context, mood_list.get(dataPosition).getId());
    }
}
