/*
 * Drives the search screen: on start it loads cached search history and server hot words, then
 * runs paged keyword searches filtered by a tab-selected type and keeps the accumulated results,
 * which the like, detail and user-page actions look up by list position. initializeExtra must run
 * before any other call, because it creates the lists and reads the user info that every request
 * uses. A refresh search goes back to page one and replaces the results, while a load-more call
 * appends the next page tracked by curr_page and page_count. History lives in memory and is
 * written to the cache each time a new keyword is recorded.
 */
package com.ixdetia.module_search.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.constant.SortTypeEnum;
import com.talrario.lib_project_common.model.LocationEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.ixdetia.module_search.utils.SearchCacheUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.base.BaseSubscriber;
import lee.gokho.lib_common.network.exception.ExceptionHandle.ResponseThrowable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SearchPresenter extends BasePresenter<SearchContract.ISearchView> implements SearchContract.ISearchPresenter {

    /**
     * Read once in initializeExtra; its id is sent with every search and like request, so it must
     * be present before those run.
     */
    private UserInfoEntity user_info;
    private LocationEntity location_info;

    /**
     * Last submitted keyword; load-more calls reuse it so later pages stay on the same query.
     */
    private String curr_keyword;
    private BaseOptTypeEnum curr_type;
    private List<String> histories;
    private List<String> hotWords;
    private List<BaseLogicBean> result_list;

    private Intent intent;
    /**
     * Upper bound on stored history entries, enforced in recordKeyWord.
     */
    private final int histories_limit = 10;
    /**
     * Next page to request, 1-based; set to the server's current page plus one after each
     * successful response.
     */
    private int curr_page = 1;
    /**
     * Total page count reported by the server; paging is finished once curr_page exceeds it.
     */
    private int page_count = 0;

    public SearchPresenter(SearchContract.ISearchView view) {
        super(view);
    }

    @Override
    public void initializeExtra() {
        user_info = AppLogicHelper.getGlobalUserInfo();
        location_info = AppLogicHelper.getGlobalLocationInfo();

        curr_keyword = "";
        curr_type = BaseOptTypeEnum.ALL;
        histories = new ArrayList<>();
        hotWords = new ArrayList<>();
        result_list = new ArrayList<>();

        loadSearchHistoryData();
        loadSearchHotWordData();
    }

    @Override
    public void requestSearch(final boolean refresh, final boolean loadMore) {
        // Only a refresh reads the input field; load-more keeps the previous keyword.
        if (refresh) {
            final String search_key = getView().getSearchKeywordVal();

            //首先确认是否是之前搜索过的内容
            if (TextUtils.isEmpty(search_key) || search_key.equals(curr_keyword)) {
                curr_keyword = search_key;
            } else {
                curr_keyword = search_key;
                recordKeyWord();
            }
        }

        // Page size is 10, and a refresh always asks for page 1 regardless of curr_page.
        addSubscription(HttpUtils.requestSearch(
                curr_keyword,
                user_info.getId(),
                curr_type,
                SortTypeEnum.SORT_BY_LIKE,
                -1,
                refresh ? 1 : curr_page,
                10)
                .concatMap(new Func1<BaseResult<BasePagingResult<JsonObject>>, Observable<List<BaseLogicBean>>>() {
                    @Override
                    public Observable<List<BaseLogicBean>> call(final BaseResult<BasePagingResult<JsonObject>> result) {
                        // A failed or data-less response becomes a ResponseThrowable carrying the
                        // server message, so it reaches the subscriber's onError and is shown as a
                        // toast.
                        if (result.success() && result.getData() != null) {
                            Observable<List<BaseLogicBean>> logicObservable = Observable.create(new Observable.OnSubscribe<List<BaseLogicBean>>() {
                                @Override
                                public void call(Subscriber<? super List<BaseLogicBean>> subscriber) {
                                    BasePagingResult<JsonObject> data = result.getData();
                                    // Example: the server returns cur_page 2 and page_count 3,
                                    // giving curr_page 3, so more pages remain; after page 3,
                                    // curr_page is 4, which is greater than 3, and load-more is
                                    // reported as done.
                                    curr_page = data.getCur_page() + 1;
                                    page_count = data.getPage_count();
                                    subscriber.onNext(AppLogicHelper.parseMultiTypeJsonObjectList(data.getData_list()));
                                }
                            });
                            return logicObservable;
                        } else {
                            Observable<List<BaseLogicBean>> logicObservable = Observable.create(new Observable.OnSubscribe<List<BaseLogicBean>>() {
                                @Override
                                public void call(Subscriber<? super List<BaseLogicBean>> subscriber) {
                                    subscriber.onError(new ResponseThrowable(1000, result.getMessage()));
                                }
                            });
                            return logicObservable;
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<BaseLogicBean>>() {
                    @Override
                    public void onNext(List<BaseLogicBean> baseLogicBeans) {
                        // A refresh replaces the list, while load-more appends to it, so positions
                        // of items from earlier pages stay unchanged.
                        if (refresh) {
                            result_list.clear();
                        }
                        result_list.addAll(baseLogicBeans);
                        // The whole accumulated list is passed, not just the new page.
                        getView().updateSearchResult(true, true, curr_keyword, result_list);
                        getView().updateLoadMoreDone(curr_page > page_count);
                        getView().hideLoading();
                    }

                    @Override
                    public void onError(ResponseThrowable e) {
                        getView().toastMessage(e.getMessage());
                        getView().updateLoadMoreFail();
                        getView().hideLoading();
                    }
                }));
    }

    /**
     * 记录用户搜索过的关键词
     */
    private void recordKeyWord() {
        if (TextUtils.isEmpty(curr_keyword)) {
            return;
        }
        // Trims from the tail until fewer than 10 entries remain, leaving room for the new head
        // entry; for example, 10 entries become 9 and the new keyword brings the count back to 10.
        while (histories.size() >= histories_limit) {
            histories.remove(histories.size() - 1);
        }
        // Drops every earlier copy of the keyword; decrementing i keeps the index on the element
        // that shifted into the removed slot.
        for (int i = 0; i < histories.size(); i++) {
            if (histories.get(i).equals(curr_keyword)) {
                histories.remove(i);
                --i;
            }
        }
        // The newest keyword goes first, and the whole list is then persisted.
        histories.add(0, curr_keyword);
        SearchCacheUtils.saveHomeMainSearchHistory(histories);
    }

    /**
     * 加载搜索历史数据
     */
    @Override
    public void loadSearchHistoryData() {
        // Reads the cache on the io scheduler and delivers the result on the main thread, where it
        // replaces the in-memory history.
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                subscriber.onNext(SearchCacheUtils.queryHomeMainSearchHistory());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<String>>() {
                    @Override
                    public void onError(ResponseThrowable e) {
                        getView().updateSearchHistoryData(false, null);
                    }

                    @Override
                    public void onNext(List<String> resultVal) {
                        histories.clear();
                        histories.addAll(resultVal);
                        getView().updateSearchHistoryData(true, histories);
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * 加载热词数据
     */
    @Override
    public void loadSearchHotWordData() {
        // The server hot-word list replaces the in-memory copy on success; on error the view gets
        // a false flag and a null list.
        Subscription subscription = HttpUtils.requestSearchModuleGetHotKeyword().subscribe(new CommonSubscriber<List<String>>() {
            @Override
            public void onError(ResponseThrowable e) {
                getView().updateSearchHotWordsData(false, null);
            }

            @Override
            public void onSuccess(List<String> resultVal) {
                hotWords.clear();
                hotWords.addAll(resultVal);
                getView().updateSearchHotWordsData(true, hotWords);
            }
        });
        mSubscriptions.add(subscription);
    }

    /******
     *  点击Tab后重新搜索
     */
    @Override
    public void handleTabClickAction(int position) {
        // Tab positions 0 to 5 map in order to ALL, REVIEW, PRODUCT, MOOD, ARTICLE and VIDEO; any
        // other position keeps the current type but still triggers a fresh search from page 1.
        if (position == 0) {
            curr_type = BaseOptTypeEnum.ALL;
        } else if (position == 1) {
            curr_type = BaseOptTypeEnum.REVIEW;
        } else if(position == 2){
            curr_type = BaseOptTypeEnum.PRODUCT;
        }else if(position == 3){
            curr_type = BaseOptTypeEnum.MOOD;
        } else if (position == 4) {
            curr_type = BaseOptTypeEnum.ARTICLE;
        } else if (position == 5) {
            curr_type = BaseOptTypeEnum.VIDEO;
        }
        requestSearch(true, false);
    }

    /******
     *  给列表中某个具体的Item点赞
     */
    @Override
    public void handleLikeAction(final int dataPosition) {
        // Out-of-range positions are ignored, which also covers an empty result list.
        if (dataPosition < 0 || dataPosition >= result_list.size()) {
            return;
        }
        final BaseLogicBean base_logic_info = result_list.get(dataPosition);
        final int resId = AppLogicHelper.getSubclassId(base_logic_info);
        final BaseOptTypeEnum baseOptTypeEnum = BaseOptTypeEnum.getTypeByCode(base_logic_info.getTarget_type());
        // The request is chosen from the state before the toggle: an item not yet liked sends an
        // add, a liked one sends a delete.
        Observable<BaseResult<String>> requestObservable =
                !base_logic_info.isLike() ?
                        HttpUtils.requestCommonLikeAdd(user_info.getId(), base_logic_info.getUser_id(), resId, baseOptTypeEnum) :
                        HttpUtils.requestCommonLikeDelete(user_info.getId(), resId, baseOptTypeEnum);

        // Optimistic update: the item flips and is redrawn before the request completes.
        base_logic_info.setIsLike(!base_logic_info.isLike());
        getView().updateSingleResultData(dataPosition);
        Subscription subscription = requestObservable.subscribe(new CommonSubscriber<String>() {

            @Override
            public void onError(ResponseThrowable e) {
                // Flips the flag back on failure, restoring the state shown before the tap.
                base_logic_info.setIsLike(!base_logic_info.isLike());
                getView().updateSingleResultData(dataPosition);
            }

            @Override
            public void onSuccess(String resultVal) {
            }
        });
        addSubscription(subscription);
    }


    @Override
    public void launchDetail(BaseActivity activity, int position) {
        // Same bounds guard as the like action, so stale positions do nothing.
        if(position < 0 || position >= result_list.size()){
            return;
        }
        BaseLogicBean base_logic_info = result_list.get(position);
        int subClassId = AppLogicHelper.getSubclassId(base_logic_info);

        // The detail screen is chosen by comparing the item's target type code, and the item's
        // sub-class id and list position are passed along.
        if(base_logic_info.getTarget_type() == BaseOptTypeEnum.MOOD.getCode()){
            AppRouteUtils.launchMoodDetail(activity,subClassId,position);
        }else if(base_logic_info.getTarget_type() == BaseOptTypeEnum.PRODUCT.getCode()){
            AppRouteUtils.launchScenicProductDetail(activity, subClassId, position);
        }else if(base_logic_info.getTarget_type() == BaseOptTypeEnum.REVIEW.getCode()){
            AppRouteUtils.launchReviewDetail(activity,subClassId,position);
        }else if(base_logic_info.getTarget_type() == BaseOptTypeEnum.ARTICLE.getCode()){
            AppRouteUtils.launchArticleDetail(activity, subClassId, position);
        }else if(base_logic_info.getTarget_type() == BaseOptTypeEnum.VIDEO.getCode()){
        }
    }

    @Override
    public void launchUserHomePage(BaseActivity activity, int position) {
        if(position < 0 || position >= result_list.size()){
            return;
        }
        BaseLogicBean base_logic_info = result_list.get(position);
        // Only the item author's user id is needed for this route.
        AppRouteUtils.launchUserHomePage(activity,base_logic_info.getUser_id());
    }

    @Override
    public void cancelSearch() {
        // Empties the results and shows history and hot words again from memory, without reloading
        // them.
        result_list.clear();
        getView().updateSearchResult(false, true, null, result_list);
        getView().updateSearchHistoryData(true, histories);
        getView().updateSearchHotWordsData(true, hotWords);
    }

    @Override
    public void clearSearchHistory() {
        // Clears both the in-memory list and the cache, then passes a false flag and the now-empty
        // list to the view.
        histories.clear();
        SearchCacheUtils.clearHomeMainSearchHistory();
        getView().updateSearchHistoryData(false, histories);
    }

}
