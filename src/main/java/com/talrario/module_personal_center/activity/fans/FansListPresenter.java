/*
 * Keeps the fans list state for one queried user and loads it through HttpUtils. initializeExtra
 * must run first: it reads the queried id, takes the global signed-in user and creates fans_list,
 * which every other method uses. requestFansListData fetches pages of 10 and keeps fans_list and
 * curr_page in line with the rows the view shows. handleUserConcernAction flips a fan's follow
 * flag immediately and flips it back if the request fails. Each request's Subscription is added to
 * mSubscriptions.
 */
package com.talrario.module_personal_center.activity.fans;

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

public class FansListPresenter extends BasePresenter<FansListContract.IFansListView>
        implements FansListContract.IFansListPresenter {
    private Intent intent;
    private UserInfoEntity user_info;
    /**
     * -1 marks a missing id; initializeExtra rejects any negative value.
     */
    private int query_user_id = -1;
    private List<FriendshipBean> fans_list;
    /**
     * The next page to request; after each successful load it becomes the server's current page
     * plus one.
     */
    private int curr_page = 1;
    /**
     * Page total from the last response; the list ends when curr_page exceeds it.
     */
    private int page_count = 0;

    FansListPresenter(FansListContract.IFansListView view, Intent intent) {
        super(view);
        this.intent = intent;
    }

    @Override
    public void initializeExtra(BaseActivity activity) {
        query_user_id = intent.getIntExtra("query_user_id", -1);
        user_info = AppLogicHelper.getGlobalUserInfo();
        fans_list = new ArrayList<>();

        // For a missing or negative id, the activity finishes with an error toast, and no title or
        // request follows.
        if (query_user_id < 0) {
            closeActivity(activity);
            getView().toastMessage(R.string.exception_common_error);
            return;
        }

        // The "my fans" title is shown only when the queried id is the signed-in user's own id.
        getView().updateTitle(user_info.getId() == query_user_id);
        requestFansListData(activity, true, true);
    }

    @Override
    public void requestFansListData(BaseActivity activity, boolean refresh, boolean showLoading) {
        if(showLoading) {
            getView().showLoading();
        }

        // Arguments are the signed-in user id, the queried user id, the page and a fixed page size
        // of 10; a refresh always requests page 1.
        Subscription subscription = HttpUtils.requestGetUserFansList(
                user_info.getId(),
                query_user_id,
                refresh ? 1 : curr_page,
                10)
                .subscribe(new CommonSubscriber<BasePagingResult<FriendshipBean>>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        // Ends both the refresh and the load-more state whichever request failed,
                        // and hides any loading indicator.
                        getView().toastMessage(throwable.getMessage());
                        getView().updateRefreshComplete();
                        getView().updateLoadMoreFail();
                        getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(BasePagingResult<FriendshipBean> result) {
                        // A refresh clears the old rows first, so fans_list always mirrors the
                        // adapter.
                        if(refresh) {
                            fans_list.clear();
                        }
                        fans_list.addAll(result.getData_list());
                        // With cur_page 1 and page_count 3, curr_page becomes 2; 2 > 3 is false,
                        // so load-more stays open.
                        curr_page = result.getCur_page() + 1;
                        page_count = result.getPage_count();

                        getView().updateRefreshComplete();
                        // A refresh sends a new ArrayList copy, so the adapter and fans_list are
                        // never the same object; load-more sends only the new page.
                        getView().updateFansListData(refresh, refresh ? new ArrayList<>(fans_list) : result.getData_list());
                        getView().updateLoadMoreDone(curr_page > page_count);

                        getView().hideLoading();
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void handleUserConcernAction(int dataPosition) {
        // Out-of-range positions produce an error toast instead of an IndexOutOfBoundsException.
        if(dataPosition < 0 || dataPosition >= fans_list.size()) {
            getView().toastMessage(R.string.exception_common_error);
        } else {
            FriendshipBean friendshipBean = fans_list.get(dataPosition);
            // The add or delete request is chosen from the flag before it is flipped; both calls
            // take the fan's user id and then the signed-in user's id.
            Observable<BaseResult<String>> requestObservable = !friendshipBean.isConcern() ?
                    HttpUtils.requestAccountConcernAdd(friendshipBean.getUser_id(), user_info.getId()) :
                    HttpUtils.requestAccountConcernDelete(friendshipBean.getUser_id(), user_info.getId());

            // 刷新关注状态
            friendshipBean.setIsConcern(!friendshipBean.isConcern());
            // The row shows the new state before the server answers.
            getView().updateSingleFansListData(dataPosition);
            // On failure the flag is flipped back and the row redrawn; on success the flag already
            // holds the new state, so nothing is done.
            Subscription subscription = requestObservable.subscribe(new CommonSubscriber<String>() {
                @Override
                public void onError(ExceptionHandle.ResponseThrowable throwable) {
                    // 操作失败，恢复关注状态
                    friendshipBean.setIsConcern(!friendshipBean.isConcern());
                    getView().updateSingleFansListData(dataPosition);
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
        // The index is checked before the fan's user id is read for the profile route.
        if(dataPosition < 0 || dataPosition >= fans_list.size()) {
            getView().toastMessage(R.string.exception_common_error);
        } else {
            AppRouteUtils.launchUserHomePage(activity, fans_list.get(dataPosition).getUser_id());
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
