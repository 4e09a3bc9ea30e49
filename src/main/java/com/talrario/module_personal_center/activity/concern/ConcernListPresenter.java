/*
 * Holds the state of the followed-users list and fetches it through HttpUtils. initializeExtra
 * must run first: it reads the queried user id, takes the global signed-in user and creates
 * concern_list, which every other method reads. requestConcernListData loads pages of 10 and keeps
 * concern_list and curr_page in step with the rows the view shows. handleUserConcernAction flips a
 * row's follow flag at once and flips it back if the request fails. Each request's Subscription is
 * added to mSubscriptions.
 */
package com.talrario.module_personal_center.activity.concern;

import android.content.Intent;

import com.talrario.lib_project_common.model.FriendshipBean;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.module_personal_center.R;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;
import rx.Subscription;

public class ConcernListPresenter extends BasePresenter<ConcernListContract.IConcernListView>
        implements ConcernListContract.IConcernListPresenter {
    private Intent intent;
    private UserInfoEntity user_info;
    /**
     * -1 means no id was supplied; initializeExtra rejects any negative value.
     */
    private int query_user_id = -1;
    private List<FriendshipBean> concern_list;
    /**
     * The next page to request, not the last page loaded; it is set only from a successful
     * response.
     */
    private int curr_page;
    /**
     * Total pages reported by the last response, compared with curr_page to detect the end of the
     * list.
     */
    private int page_count;

    ConcernListPresenter(ConcernListContract.IConcernListView view, Intent intent) {
        super(view);
        this.intent = intent;
    }

    @Override
    public void initializeExtra(BaseActivity activity) {
        query_user_id = intent.getIntExtra("query_user_id", -1);
        user_info = AppLogicHelper.getGlobalUserInfo();
        concern_list = new ArrayList<>();

        // For a missing or negative id, the activity finishes with an error toast and no title or
        // request is made.
        if (query_user_id < 0) {
            closeActivity(activity);
            getView().toastMessage(R.string.exception_common_error);
            return;
        }

        // The "mine" title is used only when the queried id equals the signed-in user's id.
        getView().updateTitle(user_info.getId() == query_user_id);
        requestConcernListData(activity, true, true);
    }

    @Override
    public void requestConcernListData(BaseActivity activity, boolean refresh, boolean showLoading) {
        if(showLoading) {
            getView().showLoading();
        }

        // Arguments are the signed-in user id, the queried user id, the page and a fixed page size
        // of 10; a refresh always asks for page 1.
        Subscription subscription = HttpUtils.requestGetUserConcernList(
                user_info.getId(),
                query_user_id,
                refresh ? 1 : curr_page,
                10)
                .subscribe(new CommonSubscriber<BasePagingResult<FriendshipBean>>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        // Ends both the refresh and the load-more state whichever kind of request
                        // this was, and hides any loading indicator.
                        getView().toastMessage(throwable.getMessage());
                        getView().updateRefreshComplete();
                        getView().updateLoadMoreFail();
                        getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(BasePagingResult<FriendshipBean> result) {
                        // A refresh drops the old rows before adding page 1, so concern_list
                        // always matches the adapter.
                        if(refresh) {
                            concern_list.clear();
                        }
                        concern_list.addAll(result.getData_list());
                        // The next page is the server's current page plus one; with cur_page 2 and
                        // page_count 2, curr_page becomes 3, 3 > 2 is true, and load-more ends.
                        curr_page = result.getCur_page() + 1;
                        page_count = result.getPage_count();

                        getView().updateRefreshComplete();
                        // A refresh hands over a new ArrayList copy, so the adapter never holds
                        // the concern_list object itself; load-more sends only the new page.
                        getView().updateConcernListData(refresh, refresh ? new ArrayList<>(concern_list) : result.getData_list());
                        getView().updateLoadMoreDone(curr_page > page_count);

                        getView().hideLoading();
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void handleUserConcernAction(int dataPosition) {
        // Out-of-range positions produce an error toast instead of an IndexOutOfBoundsException.
        if(dataPosition < 0 || dataPosition >= concern_list.size()) {
            getView().toastMessage(R.string.exception_common_error);
        } else {
            FriendshipBean friendshipBean = concern_list.get(dataPosition);
            // The add or delete request is chosen from the flag before it is flipped; both calls
            // take the target user's id and then the signed-in user's id.
            Observable<BaseResult<String>> requestObservable = !friendshipBean.isConcern() ?
                    HttpUtils.requestAccountConcernAdd(friendshipBean.getUser_id(), user_info.getId()) :
                    HttpUtils.requestAccountConcernDelete(friendshipBean.getUser_id(), user_info.getId());

            // 刷新关注状态
            friendshipBean.setIsConcern(!friendshipBean.isConcern());
            // The row is redrawn with the new state before the server answers.
            getView().updateSingleConcernListData(dataPosition);
            // On failure the flag is flipped back and the row redrawn; on success there is nothing
            // to do because the flag already holds the new state.
            Subscription subscription = requestObservable.subscribe(new CommonSubscriber<String>() {
                @Override
                public void onError(ExceptionHandle.ResponseThrowable throwable) {
                    // 操作失败，恢复关注状态
                    friendshipBean.setIsConcern(!friendshipBean.isConcern());
                    getView().updateSingleConcernListData(dataPosition);
                }

                @Override
                public void onSuccess(String s) {

                }
            });
            mSubscriptions.add(subscription);
        }
    }

    @Override
    public void launchPersonalHomePage(BaseActivity activity, int dataPosition) {
        // Guards the index the same way as handleUserConcernAction before reading the user id to
        // open.
        if(dataPosition < 0 || dataPosition >= concern_list.size()) {
            getView().toastMessage(R.string.exception_common_error);
        } else {
            AppRouteUtils.launchUserHomePage(activity, concern_list.get(dataPosition).getUser_id());
        }
    }

    @Override
    public void closeActivity(BaseActivity activity) {
        // A null activity is ignored.
        if(activity != null) {
            activity.finish();
        }
    }
}
