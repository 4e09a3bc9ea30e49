/*
 * Runs a paged list of one product's reviews, filtered either by a status tab (all, good, bad) or
 * by a single review tag. initializeExtra reads the product and optional tag id from the launching
 * Intent and triggers the first load. requestReviewData appends each page to review_list, which
 * matches the rows the view shows, so the position arguments of the like, concern and launch
 * methods index into it. The tag strip is filled from the first response that carries tags. Like
 * and concern toggles update the row at once and flip back if the request fails.
 */
package com.ixdetia.module_review.list;

import android.content.Intent;

import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.constant.ReviewStatusEnum;
import com.talrario.lib_project_common.model.ReviewEntity;
import com.talrario.lib_project_common.model.ReviewPageResult;
import com.talrario.lib_project_common.model.ReviewTagEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.ixdetia.module_review.R;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;

public class ReviewListPresenter extends BasePresenter<ReviewListContract.IReviewListView> implements ReviewListContract.IReviewListPresenter {

    /**
     * Next page to request: reset to 1 on refresh, and after each success set to the server's
     * current page plus one.
     */
    private int curr_page = 1;
    /**
     * Total pages from the last response; load-more is reported done once curr_page exceeds it.
     */
    private int page_count = 0;
    /**
     * Counts requests sent; each response compares the id it captured against this to drop stale
     * replies.
     */
    private int request_seq = 0;
    private int product_id;
    /**
     * -1 means no tag filter; a tag filter is always paired with status NONE by
     * handleTagsClickAction.
     */
    private int review_tag_id;
    private ReviewStatusEnum review_status;
    private UserInfoEntity user_info;
    /**
     * Holds at most six tags, in server order; non-status tag clicks index into this list.
     */
    private List<ReviewTagEntity> tags_list;
    private List<ReviewEntity> review_list;
    private Intent intent;

    ReviewListPresenter(ReviewListContract.IReviewListView view, Intent intent) {
        super(view);
        this.intent = intent;
    }

    @Override
    public void initializeExtra(BaseActivity activity) {
        review_status = ReviewStatusEnum.ALL;
        user_info = AppLogicHelper.getGlobalUserInfo();
        tags_list = new ArrayList<>();
        review_list = new ArrayList<>();
        // Missing extras default to -1, so a missing product_id fails the check below and closes
        // the screen.
        product_id = intent.getIntExtra("product_id", -1);
        review_tag_id = intent.getIntExtra("review_tag_id", -1);
        if (product_id < 0) {
            getView().toastMessage(activity.getResources().getString(R.string.exception_common_error));
            this.closeActivity(activity);
        } else {
            // With no tag requested, selecting status tab 0 sets ALL, clears the tag and loads;
            // otherwise the tag filter loads with the ALL status set above.
            if (review_tag_id < 0) {
                handleTagsClickAction(true, 0);
            } else {
                requestReviewData(true, true);
            }
        }
    }

    @Override
    public void requestReviewData(boolean isRefresh, boolean needLoading) {
        // On refresh the paging and the cached list are cleared before the request goes out, and
        // responses to any earlier request are ignored once a newer one has been sent.
        if (isRefresh) {
            curr_page = 1;
            review_list.clear();
        }
        if (needLoading) {
            getView().showLoading();
        }
        // Pages hold 10 reviews; user_info must be non-null here because its id is read
        // unconditionally.
        Observable<BaseResult<ReviewPageResult>> observable = HttpUtils.requestReviewGetAll(product_id, review_tag_id, review_status, user_info.getId(), -1, curr_page, 10);
        // Example: a tag click sends request 3 while request 2 is pending; when 2 answers, 2 != 3
        // and its result is ignored.
        final int request_id = ++request_seq;
        addSubscription(observable.subscribe(new CommonSubscriber<ReviewPageResult>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                if (request_id != request_seq) {
                    return;
                }
                getView().updateLoadMoreFail();
                getView().updateRefreshCompleted();
                getView().toastMessage(throwable.getMessage());
                getView().hideLoading();
            }

            @Override
            public void onSuccess(ReviewPageResult result) {
                if (request_id != request_seq) {
                    return;
                }
                // Example: cur_page 2 with page_count 2 gives curr_page 3, and 3 > 2 tells the
                // view there is nothing more to load.
                curr_page = result.getCur_page() + 1;
                page_count = result.getPage_count();
                review_list.addAll(result.getData_list());
                // isRefresh lets the view replace its rows on a refresh and append them otherwise.
                getView().updateReviewData(isRefresh, result.getData_list());
                getView().updateLoadMoreDone((curr_page > page_count));
                getView().updateRefreshCompleted();
                getView().hideLoading();
                // If the first response has no tags the list stays empty and the next response
                // tries again.
                if (tags_list.size() == 0) {
                    // Example: 9 tags from the server are cut to the first six by subList(0, 6).
                    if (result.getTag_review_count_list().size() > 6) {
                        tags_list.addAll(result.getTag_review_count_list().subList(0, 6));
                    } else {
                        tags_list.addAll(result.getTag_review_count_list());
                    }
                    // curr_tag_id is a position in tags_list, not a tag id; it stays -1 without a
                    // tag filter or when the requested tag is not among the six kept.
                    int curr_tag_id = -1;
                    if (review_tag_id != -1) {
                        for (int i = 0; i < tags_list.size(); i++) {
                            if (tags_list.get(i).getTag_review_id() == review_tag_id) {
                                curr_tag_id = i;
                                break;
                            }
                        }
                    }
                    getView().updateReviewTagsData(tags_list, curr_tag_id);
                }
            }
        }));
    }

    @Override
    public void handleTagsClickAction(boolean isStatusTag, int position) {
        // Positions 0, 1 and 2 map to ALL, GOOD and BAD; any other position keeps the previous
        // status but still clears the tag filter.
        if (isStatusTag) {
            review_tag_id = -1;
            if (position == 0) {
                review_status = ReviewStatusEnum.ALL;
            } else if (position == 1) {
                review_status = ReviewStatusEnum.GOOD;
            } else if (position == 2) {
                review_status = ReviewStatusEnum.BAD;
            }
        } else {
            review_status = ReviewStatusEnum.NONE;
            // position must be a valid index into tags_list, which is empty until a response has
            // filled it.
            review_tag_id = tags_list.get(position).getTag_review_id();
        }
        // The view's selected tab is updated right after the request is sent, not when it answers.
        requestReviewData(true, true);
        getView().updateTagsStatus(isStatusTag, position);
    }

    @Override
    public void handleConcernAction(final int dataPosition) {
        // An out-of-range position shows the generic error and sends nothing.
        if (dataPosition < 0 || dataPosition >= review_list.size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        Observable<BaseResult<String>> observable;
        final ReviewEntity review_info = review_list.get(dataPosition);
        // Add or delete is chosen from the current flag; the flag is then flipped and the row
        // redrawn before the reply, and onError flips it back.
        if (!review_info.isConcern()) {
            observable = HttpUtils.requestAccountConcernAdd(review_info.getUser_id(), user_info.getId());
        } else {
            observable = HttpUtils.requestAccountConcernDelete(review_info.getUser_id(), user_info.getId());
        }
        review_info.setIsConcern(!review_info.isConcern());
        getView().updateSingleReviewData(dataPosition);
        addSubscription(observable.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                review_info.setIsConcern(!review_info.isConcern());
                getView().updateSingleReviewData(dataPosition);
            }

            @Override
            public void onSuccess(String message) {

            }
        }));
    }

    @Override
    public void handleLikeAction(final int dataPosition) {
        if (dataPosition < 0 || dataPosition >= review_list.size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        Observable<BaseResult<String>> observable;
        final ReviewEntity review_info = review_list.get(dataPosition);
        if (!review_info.isLike()) {
            // Adding a like also sends the review author's id; deleting needs only the review id.
            observable = HttpUtils.requestCommonLikeAdd(user_info.getId(), review_info.getUser_id(), review_info.getId(), BaseOptTypeEnum.REVIEW);
        } else {
            observable = HttpUtils.requestCommonLikeDelete(user_info.getId(), review_info.getId(), BaseOptTypeEnum.REVIEW);
        }
        review_info.setIsLike(!review_info.isLike());
        getView().updateSingleReviewData(dataPosition);
        addSubscription(observable.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                review_info.setIsLike(!review_info.isLike());
                getView().updateSingleReviewData(dataPosition);
            }

            @Override
            public void onSuccess(String message) {

            }
        }));
    }

    @Override
    public void launchReviewDetailActivity(BaseActivity activity, int dataPosition) {
        // Positions outside review_list show the generic error instead of navigating.
        if (dataPosition >= 0 && dataPosition < review_list.size()) {
            ReviewEntity curr_data = review_list.get(dataPosition);
            AppRouteUtils.launchReviewDetail(activity, curr_data.getId());
        } else {
            getView().toastMessage(R.string.exception_common_error);
        }
    }

    @Override
    public void launchUserHomePageActivity(BaseActivity activity, int dataPosition) {
        if (dataPosition >= 0 && dataPosition < review_list.size()) {
            ReviewEntity curr_data = review_list.get(dataPosition);
            AppRouteUtils.launchUserHomePage(activity, curr_data.getUser_id());
        } else {
            getView().toastMessage(R.string.exception_common_error);
        }
    }

    @Override
    public void closeActivity(BaseActivity activity) {
        // A null activity is ignored.
        if (activity != null) {
            activity.finish();
        }
    }
}
