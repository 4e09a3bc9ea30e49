/*
 * Loads travel notes page by page, sorted by like count, keeps them in a local list that matches
 * the adapter's data order, and handles per-row follow and like toggles. Each toggle flips the
 * flag locally and redraws the row first, then sends the request, and flips the flag back if the
 * request fails. `curr_page` holds the next page number and is compared with `page_count` to tell
 * the view whether more pages exist. `initializeData` must run first, because it creates the list
 * and loads the user every other method reads.
 */
package com.talrario.bl_ixdetia.function.main.fragment.discover_new.travel_notes;

import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.constant.SortTypeEnum;
import com.talrario.lib_project_common.model.MoodEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BasePagingResult;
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
 * <p>发现-游玩攻略 功能的逻辑处理类</p>
 */
public class DiscoverTravelNotesPresenter extends BasePresenter<DiscoverTravelNotesContract.IDiscoverTravelNotesView>
        implements DiscoverTravelNotesContract.IDiscoverTravelNotesPresenter{

    /**
     * Mirrors the adapter's rows in order, so a clicked position doubles as an index here; it is
     * cleared on refresh and appended to on load-more.
     */
    private List<MoodEntity> notes_data;
    private UserInfoEntity user_info;

    /**
     * `curr_page` is the next page to request, not the last one loaded; `page_count` is the
     * server's total page count.
     */
    private int page_count, curr_page;

    DiscoverTravelNotesPresenter(DiscoverTravelNotesContract.IDiscoverTravelNotesView view) {
        super(view);
    }

    @Override
    public void initializeData() {
        user_info = AppLogicHelper.getGlobalUserInfo();
        notes_data = new ArrayList<>();
        // The first load is a refresh that shows the loading dialog.
        requestTravelNotesData(true, true);
    }

    @Override
    public void refreshAllData(boolean needLoading) {
        // The user is reloaded so a refresh reflects any account change made since the list was
        // first built.
        user_info = AppLogicHelper.getGlobalUserInfo();
        requestTravelNotesData(true, needLoading);
    }

    @Override
    public void requestTravelNotesData(final boolean isRefresh, boolean needLoading) {
        if (needLoading) getView().showLoading();
        // Requests 10 notes for the current user, sorted by likes; a refresh always asks for page
        // 1, and a load-more asks for `curr_page`.
        addSubscription(HttpUtils.requestMoodGetAll(user_info.getId(), -1, null,
                null, SortTypeEnum.SORT_BY_LIKE, isRefresh?1:curr_page, 10 ).subscribe(
                new CommonSubscriber<BasePagingResult<MoodEntity>>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        // On failure, every pending indicator is closed (refresh spinner,
                        // load-more footer, loading dialog), since the caller's type is unknown
                        // here.
                        getView().toastMessage(throwable.getMessage());
                        getView().updateRefreshCompleted();
                        getView().updateLoadMoreFail();
                        getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(BasePagingResult<MoodEntity> result) {
                        // Example: with 3 pages, loading page 1 sets `curr_page` to 2, and 2 > 3
                        // is false, so more can load; loading page 3 sets it to 4, and 4 > 3 ends
                        // load-more.
                        curr_page = result.getCur_page() + 1;
                        page_count = result.getPage_count();

                        // The local list is cleared only on refresh so its indices stay aligned
                        // with the adapter, which is replaced in the same step.
                        if (isRefresh) notes_data.clear();
                        notes_data.addAll(result.getData_list());

                        getView().updateRefreshCompleted();
                        // A refresh hands over the full local list and a load-more hands over only
                        // the new page, matching the view's replace-or-append rule.
                        getView().updateNotesData(isRefresh, isRefresh?notes_data:result.getData_list());
                        getView().updateLoadMoreDone(curr_page > page_count);
                        getView().hideLoading();
                    }
                }));
    }

    @Override
    public void handleConcernAction(final int dataPosition) {
        // Ignores positions outside the list, for example a tap on a row whose data was removed by
        // a refresh.
        if (dataPosition < 0 || dataPosition >= notes_data.size()) return;
        final MoodEntity mood_info = notes_data.get(dataPosition);

        // Add or delete is chosen from the flag before it is flipped; choosing after the flip
        // would send the opposite request.
        Observable<BaseResult<String>> observable = mood_info.isConcern()
                ? HttpUtils.requestAccountConcernDelete(mood_info.getUser_id(), user_info.getId())
                : HttpUtils.requestAccountConcernAdd(mood_info.getUser_id(), user_info.getId());

        // Flipped optimistically so the button changes at once, without waiting for the server.
        mood_info.setIsConcern(!mood_info.isConcern());
        getView().updateSingleNotesData(dataPosition);

        addSubscription(observable.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                // Flips the flag back to the value it had before the tap and redraws the row, so
                // the button matches the server again.
                mood_info.setIsConcern(!mood_info.isConcern());
                getView().updateSingleNotesData(dataPosition);
                getView().toastMessage(throwable.getMessage());
            }

            @Override
            public void onSuccess(String s) {

            }
        }));
    }

    @Override
    public void handleLikeAction(final int dataPosition) {
        if (dataPosition < 0 || dataPosition >= notes_data.size()) return;
        final MoodEntity mood_info = notes_data.get(dataPosition);
        // Unlike takes the user and note ids, while like also passes the note owner's id; both use
        // the mood operation type.
        Observable<BaseResult<String>> observable = mood_info.isLike()
                ? HttpUtils.requestCommonLikeDelete(user_info.getId(), mood_info.getId(), BaseOptTypeEnum.MOOD)
                : HttpUtils.requestCommonLikeAdd(user_info.getId(), mood_info.getUser_id(), mood_info.getId(), BaseOptTypeEnum.MOOD);

        // Same optimistic pattern as follow: flip and redraw now, and revert in `onError` if the
        // request fails.
        mood_info.setIsLike(!mood_info.isLike());
        getView().updateSingleNotesData(dataPosition);

        addSubscription(observable.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                mood_info.setIsLike(!mood_info.isLike());
                getView().updateSingleNotesData(dataPosition);
                getView().toastMessage(throwable.getMessage());
            }

            @Override
            public void onSuccess(String s) {

            }
        }));
    }

    @Override
    public void launchUserHomePage(BaseActivity context, int dataPosition) {
        if (dataPosition < 0 || dataPosition >= notes_data.size()) return;
        // Opens the profile of the note's author, not of the signed-in user.
        AppRouteUtils.launchUserHomePage(context, notes_data.get(dataPosition).getUser_id());
    }

    @Override
    public void launchDetailPage(BaseActivity context, int dataPosition) {
        if (dataPosition < 0 || dataPosition >= notes_data.size()) return;
        // The detail page receives the id returned by `AppLogicHelper.getSubclassId` for the
        // entry, not `getId` directly.
        AppRouteUtils.launchMoodDetail(context, AppLogicHelper.getSubclassId(notes_data.get(dataPosition)));
    }
}
