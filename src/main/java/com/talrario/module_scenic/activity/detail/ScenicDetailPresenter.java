/*
 * Drives a scenic product detail screen as the presenter in an MVP pair, turning server responses
 * into view updates and user taps into server requests. initializeExtras reads the scenic id from
 * the launching intent and then starts three independent loads: the product detail, a short review
 * preview with tag counts, and the first page of a paged "guess you like" list. The like, trample,
 * collect and concern handlers change local state and the view before their request completes,
 * then undo that change in onError. Most handlers read product_info, which is only assigned when
 * the detail request succeeds. closeWithResult returns the final flags and counts to the calling
 * screen.
 */
package com.talrario.module_scenic.activity.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talrario.lib_project_common.arouter.ARouterUtils;
import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.constant.ReviewStatusEnum;
import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.model.ReviewEntity;
import com.talrario.lib_project_common.model.ReviewPageResult;
import com.talrario.lib_project_common.model.ReviewTagEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.module_location.utils.LocationUtils;
import com.talrario.module_scenic.R;
import com.allatro.app.utils.UMengUtils;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;
import rx.Subscription;

/**
 * Request subscriptions are kept in mSubscriptions, directly or through addSubscription, both
 * inherited from BasePresenter rather than declared here.
 */
public class ScenicDetailPresenter
        extends BasePresenter<ScenicDetailContract.IScenicDetailView>
        implements ScenicDetailContract.IScenicDetailPresenter {

    /**
     * Launch intent from the constructor; it is only read in initializeExtras.
     */
    private Intent intent;
    /**
     * Index supplied by the caller, -1 when absent; closeWithResult returns it unchanged as
     * "extra_outside_position".
     */
    private int outside_position;

    /**
     * Current user, fetched once in initializeExtras; its id goes with every request and is
     * compared with author ids to tell the viewer's own content apart.
     */
    private UserInfoEntity user_info;

    /**
     * Id of the product to show; -1 means the intent carried none.
     */
    private int scenic_id;
    /**
     * Stays null until requestScenicDetailData succeeds, and is then changed in place by the
     * toggle handlers.
     */
    private ProductEntity product_info;

    /**
     * Review preview rows; view positions passed to the review handlers index into this list.
     */
    private List<ReviewEntity> review_list;
    /**
     * At most six tags are added from each review response; launchReviewList indexes into this
     * list.
     */
    private List<ReviewTagEntity> review_tags;

    /**
     * Accumulates every loaded guess page, so a position from the view maps directly to an entry
     * here.
     */
    private List<ProductEntity> guess_list;

    /**
     * guess_curr_page is the next page to request, not the page last shown; guess_page_count is
     * the total the server reported.
     */
    private int guess_curr_page, guess_page_count;

    /**
     * Package-private, so the presenter can only be built from within this package, and the intent
     * must be supplied before initializeExtras runs.
     */
    ScenicDetailPresenter(ScenicDetailContract.IScenicDetailView mView, Intent intent) {
        super(mView);
        this.intent = intent;
    }

    @Override
    public void initializeExtras(BaseActivity activity) {
        // Both extras default to -1 when missing.
        outside_position = intent.getIntExtra("outside_position", -1);
        scenic_id = intent.getIntExtra("scenic_id", -1);
        // Without a scenic id nothing can be loaded, so the user sees a toast and the activity is
        // finished before any list or request is set up.
        if (scenic_id == -1) {
            getView().toastMessage(R.string.exception_common_error);
            closeActivity(activity);
            return;
        }
        // The lists are created only after the id check, because the request callbacks append to
        // them.
        review_tags = new ArrayList<>();
        review_list = new ArrayList<>();
        guess_list = new ArrayList<>();

        user_info = AppLogicHelper.getGlobalUserInfo();

        // The three requests run concurrently, so their callbacks can arrive in any order; only
        // the detail request shows and hides the loading view.
        requestScenicDetailData();
        requestScenicReviewData();
        requestScenicGuessLikeData(activity, true);
    }

    @Override
    public void requestScenicDetailData() {
        // Both callbacks below call hideLoading, so the spinner is cleared whether the request
        // succeeds or fails.
        getView().showLoading();

        Subscription subscription = HttpUtils.requestProductGetDetail(scenic_id,
                user_info.getId())
                .subscribe(new CommonSubscriber<ProductEntity>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        getView().hideLoading();
                        getView().toastMessage(throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(ProductEntity entity) {
                        // Storing the entity here enables every handler that reads product_info.
                        product_info = entity;
                        // update image preview
                        boolean has_indicator = product_info.getImage_list() != null
                                && product_info.getImage_list().size() > 1;
                        getView().updateImagePreviewIndicator(has_indicator, 1,
                                product_info.getImage_list() != null ? product_info.getImage_list().size() : 0);
                        getView().updateImagePreview(has_indicator, product_info.getImage_list());
                        // update name
                        getView().updateName(product_info.getName());
                        // update introduction
                        getView().updateIntroduction(product_info.getTitle());
                        // update description
                        getView().updateDescription(product_info.getDesc());
                        // update location information
                        getView().updateLocation(product_info.getProvince(), product_info.getCity(),
                                product_info.getDistrict(), product_info.getAddress());
                        // update members like information
                        getView().updateLikeTipsInfo(product_info.getLike_avatar_list(), product_info.getLike());
                        // update trample data and status
                        getView().updateTrampleInfo(product_info.isTrample(), product_info.getTrample());
                        // update comment data
                        getView().updateCommentCount(product_info.getReview());
                        // update like data and status
                        getView().updateLikeInfo(product_info.isLike(), product_info.getLike());
                        // update collect data and status
                        getView().updateCollectInfo(product_info.isCollect(), product_info.getCollect());
                        // update author information
                        getView().updateAuthorAvatar(product_info.getAvatar());
                        getView().updateAuthorName(product_info.getUser_name());
                        // The multiplication by 1000L turns the timestamp into milliseconds and
                        // makes the arithmetic long, so a large second count cannot overflow int.
                        getView().updateCreateTime(product_info.getCreate_time() * 1000L);
                        // update author concern data and status
                        boolean no_concern_myself = user_info.getId() != product_info.getUser_id();
                        getView().updateAuthorConcernInfo(no_concern_myself, product_info.isConcern());
                        // hide loading view
                        getView().hideLoading();
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void requestScenicReviewData() {
        // Only this short preview page is loaded here; launchReviewList opens the full list.
        Subscription subscription = HttpUtils.requestReviewGetAll(scenic_id, -1,
                ReviewStatusEnum.ALL, user_info.getId(), -1, 1, 3)
                .subscribe(new CommonSubscriber<ReviewPageResult>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        getView().toastMessage(throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(ReviewPageResult result) {
                        List<ReviewEntity> data_list = result.getData_list();
                        List<ReviewTagEntity> tag_list = result.getTag_review_count_list();
                        // A null or empty data list leaves review_list unchanged rather than
                        // clearing it.
                        if (data_list != null && data_list.size() > 0) {
                            review_list.addAll(data_list);
                        }
                        if (tag_list != null && tag_list.size() > 0) {
                            List<ReviewTagEntity> tmp_list = tag_list;
                            // subList is a view of the first six; addAll copies those elements, so
                            // a response with 9 tags adds tags 0 to 5 only.
                            if (tmp_list.size() > 6)
                                tmp_list = tmp_list.subList(0, 6);
                            review_tags.addAll(tmp_list);
                        }
                        // update review data
                        getView().updateReviewData(result.getRecord_count(),
                                review_tags, review_list);
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void requestScenicGuessLikeData(BaseActivity activity, final boolean is_refresh) {
        // A refresh restarts at page 1 and drops old items; a load-more keeps both and asks for
        // guess_curr_page.
        if (is_refresh) {
            guess_curr_page = 1;
            guess_list.clear();
        }
        // Pages are requested ten items at a time.
        addSubscription(HttpUtils.requestGetProductGuessLikeList(user_info.getId(),
                guess_curr_page, 10)
                .subscribe(new CommonSubscriber<BasePagingResult<ProductEntity>>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        // On failure guess_curr_page is not advanced, so the next load-more asks
                        // for the same page again.
                        getView().updateLoadMoreFail();
                    }

                    @Override
                    public void onSuccess(BasePagingResult<ProductEntity> result) {
                        // Example: cur_page 2 of 3 sets next page 3 and 3 > 3 is false, so more
                        // can load; cur_page 3 sets 4 > 3 and loading is marked done.
                        guess_curr_page = result.getCur_page() + 1;
                        guess_page_count = result.getPage_count();
                        guess_list.addAll(result.getData_list());
                        getView().updateGuessLikeData(is_refresh,
                                is_refresh ? guess_list : result.getData_list());
                        getView().updateLoadMoreDone(guess_curr_page > guess_page_count);
                    }
                })
        );
    }

    @Override
    public void requestShareAdd(BaseActivity activity) {
        // update ui first
        product_info.setShare(this.product_info.getShare() + 1);

        addSubscription(
                HttpUtils.requestShareRecordAdd(user_info.getId(), product_info.getId(),
                        BaseOptTypeEnum.PRODUCT)
                        .subscribe(new CommonSubscriber<String>() {
                            @Override
                            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                                ScenicDetailPresenter.this.product_info.setShare(product_info.getShare() - 1);
                            }

                            @Override
                            public void onSuccess(String result) {
                            }
                        }));
    }

    @Override
    public void handleScenicAuthorConcernAction() {
        // Loading is hidden in both callbacks after the request ends.
        getView().showLoading();

        Observable<BaseResult<String>> observable;
        // The request is chosen from the state before the flip: not yet concerned means add,
        // otherwise delete.
        if (!product_info.isConcern())
            observable = HttpUtils.requestAccountConcernAdd(
                    product_info.getUser_id(), user_info.getId());
        else
            observable = HttpUtils.requestAccountConcernDelete(
                    product_info.getUser_id(), user_info.getId());
        // update ui
        product_info.setIsConcern(!product_info.isConcern() ? 1 : 0);
        // Passes true for the first argument here, unlike the detail load, which computes it from
        // the author id.
        getView().updateAuthorConcernInfo(true, product_info.isConcern());

        // request data
        Subscription subscription = observable.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                // Flipping again restores the state from before the tap, then the view is
                // refreshed and loading hidden.
                product_info.setIsConcern(!product_info.isConcern() ? 1 : 0);
                getView().updateAuthorConcernInfo(true, product_info.isConcern());
                getView().hideLoading();
            }

            @Override
            public void onSuccess(String result) {
                getView().hideLoading();
            }
        });

        mSubscriptions.add(subscription);
    }

    @Override
    public void handleScenicLikeAction() {
        Observable<BaseResult<String>> observable;
        // Like and unlike are different endpoints, chosen by the like state before the local
        // change below.
        if (!product_info.isLike())
            observable = HttpUtils.requestCommonLikeAdd(
                    user_info.getId(), product_info.getUser_id(),
                    product_info.getId(), BaseOptTypeEnum.PRODUCT);
        else
            observable = HttpUtils.requestCommonLikeDelete(
                    user_info.getId(), product_info.getId(),
                    BaseOptTypeEnum.PRODUCT);

        // check if user was trampled the product, if true
        // remove trample status if user like the product
        boolean tempTrample;
        // Like and trample exclude each other locally: liking clears an existing trample.
        // tempTrample ends true only when this tap liked and also cleared a trample, e.g. trampled
        // then liked gives true, while neither then liked gives false.
        if (product_info.isLike() == true) {
            tempTrample = false;
            // user cancel like action
            product_info.setIsLike(false);
        } else {
            tempTrample = true;
            // user like action
            product_info.setIsLike(true);
            // remove trample if user was trampled the product
            if (product_info.isTrample() == true)
                product_info.setIsTrample(false);
            else
                tempTrample = false;
        }

        // update ui first
        getView().updateTrampleInfo(product_info.isTrample(), product_info.getTrample());
        // Only the flags change locally; the count values passed are whatever product_info already
        // holds.
        getView().updateLikeInfo(product_info.isLike(), product_info.getLike());

        // A final copy is needed because the anonymous subscriber below can only capture
        // effectively final locals.
        final boolean finalTempTrample = tempTrample;
        Subscription subscription = observable.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                // Undoes the tap: if it liked, unlike and put back any trample it cleared; if it
                // unliked, like again.
                if (product_info.isLike() == true) {
                    product_info.setIsLike(false);
                    if (finalTempTrample)
                        product_info.setIsTrample(true);
                } else
                    product_info.setIsLike(true);

                // update ui
                getView().updateLikeInfo(product_info.isLike(), product_info.getLike());
                getView().updateTrampleInfo(product_info.isTrample(), product_info.getTrample());

                // The server's message is shown only after the state is restored.
                getView().toastMessage(throwable.getMessage());
            }

            @Override
            public void onSuccess(String result) {
            }
        });
        mSubscriptions.add(subscription);
    }

    @Override
    public void handleScenicTrampleAction() {
        Observable<BaseResult<String>> observable;
        // Mirror image of handleScenicLikeAction with the roles of like and trample swapped.
        if (!product_info.isTrample())
            observable = HttpUtils.requestCommonTrampleAdd(
                    user_info.getId(), product_info.getUser_id(),
                    product_info.getId(), BaseOptTypeEnum.PRODUCT);
        else
            observable = HttpUtils.requestCommonTrampleDelete(
                    user_info.getId(), product_info.getId(),
                    BaseOptTypeEnum.PRODUCT);

        // check if user was liked the product, if true
        // remove like status if user trample the product
        boolean tempLike;
        // Trampling clears an existing like; tempLike is true only when this tap trampled and also
        // removed a like, so onError knows to restore it.
        if (product_info.isTrample() == true) {
            tempLike = false;
            // user cancel trample action
            product_info.setIsTrample(false);
        } else {
            tempLike = true;
            // user trample action
            product_info.setIsTrample(true);
            // remove like if user was liked the product
            if (product_info.isLike() == true)
                product_info.setIsLike(false);
            else
                tempLike = false;
        }

        // update ui first
        getView().updateTrampleInfo(product_info.isTrample(), product_info.getTrample());
        getView().updateLikeInfo(product_info.isLike(), product_info.getLike());

        // Final copy for capture by the subscriber.
        final boolean finalTempLike = tempLike;
        Subscription subscription = observable.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                // Undoes the tap: if it trampled, untrample and bring back the like it removed; if
                // it untrampled, trample again.
                if (product_info.isTrample() == true) {
                    product_info.setIsTrample(false);
                    if (finalTempLike)
                        product_info.setIsLike(true);
                } else
                    product_info.setIsTrample(true);

                // update ui
                getView().updateTrampleInfo(product_info.isTrample(), product_info.getTrample());
                getView().updateLikeInfo(product_info.isLike(), product_info.getLike());

                getView().toastMessage(throwable.getMessage());
            }

            @Override
            public void onSuccess(String result) {
            }
        });
        mSubscriptions.add(subscription);
    }

    @Override
    public void handleScenicCollectAction() {
        Observable<BaseResult<String>> observable;
        // Add or delete is chosen by the collect state before the flip below.
        if (!product_info.isCollect())
            observable = HttpUtils.requestCommonCollectAdd(
                    user_info.getId(),
                    product_info.getId(), BaseOptTypeEnum.PRODUCT);
        else
            observable = HttpUtils.requestCommonCollectDelete(
                    user_info.getId(),
                    product_info.getId(), BaseOptTypeEnum.PRODUCT);

        // update ui first
        product_info.setIsCollect(!product_info.isCollect());
        getView().updateCollectInfo(product_info.isCollect(), product_info.getCollect());

        Subscription subscription = observable.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                // Flipping back restores the state from before the tap.
                product_info.setIsCollect(!product_info.isCollect());
                getView().updateCollectInfo(product_info.isCollect(), product_info.getCollect());
            }

            @Override
            public void onSuccess(String result) {
                getView().hideLoading();
            }
        });
        mSubscriptions.add(subscription);
    }

    @Override
    public void handleReviewAuthorConcernAction(final int dataPosition) {
        // An out-of-range position is ignored without any message.
        if (dataPosition < 0 || dataPosition >= review_list.size())
            return;
        // get data from source
        final ReviewEntity review_info = review_list.get(dataPosition);

        Observable<BaseResult<String>> observable;
        if (!review_info.isConcern())
            observable = HttpUtils.requestAccountConcernAdd(
                    review_info.getUser_id(), user_info.getId());
        else
            observable = HttpUtils.requestAccountConcernDelete(
                    review_info.getUser_id(), user_info.getId());
        // update ui first
        review_info.setIsConcern(!review_info.isConcern());
        getView().updateSingleReviewData(dataPosition);

        addSubscription(observable.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                // review_info is captured by the callback, so the undo reaches the same entity
                // even if review_list changes meanwhile.
                review_info.setIsConcern(!review_info.isConcern());
                getView().updateSingleReviewData(dataPosition);
            }

            @Override
            public void onSuccess(String result) {
            }
        }));
    }

    @Override
    public void handleGuessMoodLikeAction(final int dataPosition) {
        // Unlike the review handlers, a bad position here shows an error toast.
        if (dataPosition < 0 || dataPosition >= guess_list.size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        // get data from source
        final ProductEntity product_info = guess_list.get(dataPosition);
        // setup observable
        Observable<BaseResult<String>> observable;
        if (!product_info.isLike())
            observable = HttpUtils.requestCommonLikeAdd(user_info.getId(),
                    product_info.getUser_id(), product_info.getId(), BaseOptTypeEnum.PRODUCT);
        else
            observable = HttpUtils.requestCommonLikeDelete(user_info.getId(),
                    product_info.getId(), BaseOptTypeEnum.PRODUCT);
        // update ui first
        product_info.setIsLike(!product_info.isLike());
        // Only the touched row is redrawn, both now and on undo.
        getView().updateSingleGuessLikeData(dataPosition);
        // subscribe request
        addSubscription(observable.subscribe(new CommonSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                product_info.setIsLike(!product_info.isLike());
                getView().updateSingleGuessLikeData(dataPosition);
            }

            @Override
            public void onSuccess(String result) {
            }
        }));
    }

    @Override
    public void handleNavigationAction(BaseActivity activity) {
        // The zeros are never used to navigate; any parse failure returns before the coordinates
        // are read.
        double lat = 0.0, lng = 0.0;
        try {
            lat = Double.parseDouble(product_info.getLat());
            lng = Double.parseDouble(product_info.getLng());
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
            getView().toastMessage(R.string.exception_common_error);
            return;
        }

        // The first map app checked is launched directly; if none of the three checked apps is
        // installed a toast is shown, otherwise the user picks one from a dialog.
        if (LocationUtils.isAmapInstalled(activity)) {
            LocationUtils.launchAmapMapNavi(activity, lat, lng);
            getView().toastMessage(R.string.text_launching_amap);
        } else if (!LocationUtils.isAmapInstalled(activity)
                && !LocationUtils.isBaiduInstalled(activity)
                && !LocationUtils.isTencentInstalled(activity)) {
            getView().toastMessage(R.string.text_no_map_app_found);
        } else
            getView().showSuggestMapDialog(product_info.getName(), lat, lng);
    }

    @Override
    public void handleShareScenicProductAction() {
        // Authorship decides which share options are offered.
        boolean is_myself = user_info.getId() == product_info.getUser_id();

        // The two flags are complements: the first is true for other users' products, the second
        // for the viewer's own.
        getView().showShareOptionDialog(!is_myself, is_myself);
    }

    @Override
    public void handleShareScenicProduct2Wechat(BaseActivity activity) {
        // launch share sdk
        UMengUtils.share2Wechat(activity, getShareThumbUrl(),
                getShareTitle(activity), product_info.getDesc(), getShareUrl());
        // record share count
        requestShareAdd(activity);
    }

    @Override
    public void handleShareScenicProduct2WechatMoment(BaseActivity activity) {
        // launch share sdk
        UMengUtils.share2WechatMoment(activity, getShareThumbUrl(),
                getShareTitle(activity), product_info.getDesc(), getShareUrl());
        // record share count
        requestShareAdd(activity);
    }

    @Override
    public void handleShareScenicProduct2QQ(BaseActivity activity) {
        // launch share sdk
        UMengUtils.share2QQ(activity, getShareThumbUrl(),
                getShareTitle(activity), product_info.getDesc(), getShareUrl());
        // record share count
        requestShareAdd(activity);
    }

    @Override
    public void handleShareScenicProduct2QQZone(BaseActivity activity) {
        // launch share sdk
        UMengUtils.share2QQZone(activity, getShareThumbUrl(),
                getShareTitle(activity), product_info.getDesc(), getShareUrl());
        // record share count
        requestShareAdd(activity);
    }

    @Override
    public void handleCopyScenicProductLink(BaseActivity activity) {
        // The share URL is copied under a fixed clipboard label.
        CommonUtils.copyContent2Clipboard(activity, "旅行助手", getShareUrl());
        getView().toastMessage(R.string.text_copy_to_clipboard_success);
    }

    @Override
    public void handleScenicDeleteAction() {
        // Deletion is refused locally when the viewer is not the author.
        if (user_info.getId() != product_info.getUser_id()) {
            getView().toastMessage(R.string.text_just_allow_author_to_delete);
            return;
        }

        addSubscription(HttpUtils.requestDeleteModuleByIdAndType(
                user_info.getId(), product_info.getId(), BaseOptTypeEnum.PRODUCT)
                .subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        getView().toastMessage(throwable.getMessage());
                        getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(String result) {
                        // On success the screen closes, since the product no longer exists.
                        getView().toastMessage(R.string.text_delete_success);
                        getView().hideLoading();
                        getView().closeActivity();
                    }
                })
        );
    }

    @Override
    public void launchGuessDetail(BaseActivity activity, int position) {
        // Bad positions show an error toast instead of opening anything.
        if (position < 0 || position >= guess_list.size()) {
            getView().toastMessage(R.string.exception_common_error);
            return;
        }

        // get data from source
        ProductEntity productEntity = guess_list.get(position);

        // Only the id is passed; the opened screen loads the rest itself.
        AppRouteUtils.launchScenicProductDetail(activity, productEntity.getId());
    }

    @Override
    public void launchScenicAuthorHomePage(BaseActivity activity) {
        AppRouteUtils.launchUserHomePage(activity, product_info.getUser_id());
    }

    @Override
    public void launchReviewAuthorHomePage(BaseActivity activity, int position) {
        // Out-of-range positions are ignored without a message.
        if (position < 0 || position >= review_list.size())
            return;
        ReviewEntity review_info = review_list.get(position);
        AppRouteUtils.launchUserHomePage(activity, review_info.getUser_id());
    }

    @Override
    public void launchReviewDetail(BaseActivity activity, int position) {
        // Same silent bounds check as launchReviewAuthorHomePage.
        if (position < 0 || position >= review_list.size())
            return;
        ReviewEntity review_info = review_list.get(position);
        AppRouteUtils.launchReviewDetail(activity, review_info.getId());
    }

    @Override
    public void launchRelatedTravelNotes(BaseActivity activity) {
        // The coordinates go through as the raw strings, unparsed.
        AppRouteUtils.launchRelatedTravelNotes(activity,
                product_info.getLat(), product_info.getLng());
    }

    @Override
    public void launchNavigationActivity() {
        // Like handleNavigationAction, an unparsable coordinate string aborts with a toast.
        double lat, lng;
        try {
            lat = Double.parseDouble(product_info.getLat());
            lng = Double.parseDouble(product_info.getLng());
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
            getView().toastMessage(R.string.exception_common_error);
            return;
        }
        // The target coordinates travel in a Bundle under these two keys, read by the route below.
        Bundle bundle = new Bundle();
        bundle.putDouble("extra_target_latitude",
                lat);
        bundle.putDouble("extra_target_longitude",
                lng);
        // Routes by path string, so this path must match the destination's registered route.
        ARouterUtils.navigation(
                "/module_location/LocationNavigationActivity", bundle);
    }

    @Override
    public void launchProductError(BaseActivity activity) {
        // The whole entity is handed over, not just its id.
        AppRouteUtils.launchScenicErrorReport(activity, product_info);
    }

    @Override
    public void launchInformant(BaseActivity activity) {
        // The product type's code identifies what is being reported.
        AppRouteUtils.launchSimpleReport(activity, product_info.getId(),
                BaseOptTypeEnum.PRODUCT.getCode());
    }

    @Override
    public void launchPublishReview(BaseActivity activity) {
        AppRouteUtils.launchPublishReview(activity, product_info);
    }

    @Override
    public void launchReviewList(BaseActivity activity, int position) {
        // Position -1 opens all reviews with -1 as the tag id; any other position indexes
        // review_tags, and positions at or beyond the tag count do nothing.
        if (position == -1)
            AppRouteUtils.launchReviewList(activity, product_info.getId(), -1);
        else if(position < review_tags.size()){

            ReviewTagEntity tagEntity = review_tags.get(position);
            AppRouteUtils.launchReviewList(activity, product_info.getId(),
                    tagEntity.getTag_review_id());
        }
    }

    public void closeActivity(BaseActivity activity) {
        // A null activity is skipped rather than finished.
        if (activity != null)
            activity.finish();
    }

    public void closeWithResult(BaseActivity activity) {
        // A result is set only after the detail has loaded; either way the activity finishes.
        if (product_info != null) {
            Intent result_intent = new Intent();

            result_intent.putExtra("extra_outside_position", outside_position);

            // These raw getters are used rather than the boolean is* accessors, so the result
            // carries the values exactly as the entity stores them.
            result_intent.putExtra("extra_is_concern_author", product_info.getIs_concern());

            result_intent.putExtra("extra_is_like", product_info.getIs_like());
            result_intent.putExtra("extra_like_count", product_info.getLike());

            result_intent.putExtra("extra_is_trample", product_info.getIs_trample());
            result_intent.putExtra("extra_trample_count", product_info.getTrample());

            result_intent.putExtra("extra_is_collect", product_info.getIs_collect());
            result_intent.putExtra("extra_collect_count", product_info.getCollect());

            // RESULT_OK together with the position lets the caller update the row it opened this
            // screen from.
            activity.setResult(Activity.RESULT_OK, result_intent);
        }
        activity.finish();
    }

    private String getShareThumbUrl() {
        // Uses the cover if present, else the first image, else null; e.g. an empty cover with
        // images [a, b] gives a.
        return !TextUtils.isEmpty(product_info.getCover()) ? product_info.getCover()
                : product_info.getImage_list() != null && !product_info.getImage_list().isEmpty()
                ? product_info.getImage_list().get(0) : null;
    }

    private String getShareTitle(BaseActivity activity) {
        // A fixed title from resources, not the product name.
        return activity.getResources().getString(R.string.text_default_share_title);
    }

    private String getShareUrl() {
        // The {id} placeholder is replaced by the product id, so id 42 yields scenic_id=42.
        return "http://www.travel-share.example:1081/h5/attractionShar.html?scenic_id={id}"
                .replace("{id}", String.valueOf(product_info.getId()));
    }
}
