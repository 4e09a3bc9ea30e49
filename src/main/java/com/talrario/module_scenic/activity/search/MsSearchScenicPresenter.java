/*
 * Holds all search-screen state: the keyword, paging cursor, history, recommendations, accumulated
 * results and a selection map keyed by product id. initializeExtra must run before anything else,
 * because it creates the lists that every other method reads or fills. A search goes from
 * requestSearch to a paged request of 10 items, then to a mapping step that updates the paging
 * state and keeps only product items, then to onNext, which merges them into search_result and
 * pushes them to the view. Selections are not cleared when a new search runs, so
 * closeActivityForResult returns every product picked during the screen's life.
 */
package com.talrario.module_scenic.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.constant.SortTypeEnum;
import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.CacheUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.base.BaseSubscriber;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MsSearchScenicPresenter extends BasePresenter<MsSearchScenicContract.IMsSearchScenicView>
        implements MsSearchScenicContract.IMsSearchScenicPresenter{

    /**
     * Loaded from preferences in initializeExtra; its id is sent with every search request.
     */
    private UserInfoEntity user_info;
    private Intent intent;
    /**
     * Set by typing or by a tag tap; while it is empty, requestSearch returns without doing
     * anything.
     */
    private String keyword;

    /**
     * curr_page is the next page to request, and page_count is the total reported by the last
     * response.
     */
    private int curr_page = 1, page_count = 0;
    /**
     * Maps product id to the picked entity. It is created on the first toggle and survives
     * refreshes and keyword changes.
     */
    private SparseArray<ProductEntity> response_select_list;

    private List<String> search_history, search_recommend;
    /**
     * Kept in the same order as the adapter rows, so a row position indexes this list.
     */
    private List<ProductEntity> search_result;

    MsSearchScenicPresenter(MsSearchScenicContract.IMsSearchScenicView view, Intent intent) {
        super(view);
        this.intent = intent;
    }

    @Override
    public void initializeExtra() {
        // Calling this again would replace the history, recommendation and result lists with empty
        // ones.
        user_info = UserInfoEntity.getFromPreference();
        search_history = new ArrayList<>();
        search_recommend = new ArrayList<>();
        search_result = new ArrayList<>();
    }

    /**
     * 加载历史记录，如果有，则显示，没有，则考虑隐藏
     */
    @Override
    public void initializeHistory(BaseActivity activity) {
        // Reads the cached keyword history on an IO thread and delivers it on the main thread for
        // the view updates.
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                List<String> scenic_keyword_list = CacheUtils.getScenicSearchKeywordHistory(activity);
                subscriber.onNext(scenic_keyword_list);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<String>>() {
                    @Override
                    public void onNext(List<String> stringList) {
                        // When no history is cached, the section keeps the visibility set in the
                        // layout.
                        if (stringList != null && !stringList.isEmpty()) {
                            search_history.addAll(stringList);
                            getView().updateSearchHistoryVisible(!stringList.isEmpty());
                            getView().updateSearchHistoryData(search_history);
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        getView().updateSearchRecommendVisible(false);
                        ToastUtils.showShort(e.getMessage());
                    }
                });

        mSubscriptions.add(subscription);
    }

    /**
     * 请求网络，获取热门搜索，如果有，则显示，没有，则考虑隐藏
     */
    @Override
    public void initializeRecommend(BaseActivity activity) {
        // The loading indicator is hidden on both the success and the error path.
        getView().showLoading();
        Subscription subscription = HttpUtils.requestSearchModuleGetHotKeyword()
                .subscribe(new CommonSubscriber<List<String>>() {
                    @Override
                    public void onSuccess(List<String> stringList) {
                        // An empty or null list changes nothing except hiding the loading
                        // indicator.
                        if (stringList != null && !stringList.isEmpty()) {
                            search_recommend.addAll(stringList);
                            getView().updateSearchRecommendVisible(!stringList.isEmpty());
                            getView().updateSearchRecommendData(search_recommend);
                        }
                        getView().hideLoading();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        getView().updateSearchRecommendVisible(false);
                        getView().toastMessage(e.getMessage());
                        getView().hideLoading();
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * 进行搜索
     */
    @Override
    public void requestSearch(BaseActivity activity, boolean refresh, boolean firstInit) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Refresh asks for page 1 and drops old results once they arrive, so positions in
        // search_result match the rebuilt adapter rows.
        final int request_page = refresh ? 1 : curr_page;
        // Load-more calls pass firstInit=false, so paging does not cover the list with the loading
        // indicator.
        if (firstInit) {
            getView().showLoading();
        }
        // Requests 10 items per page, sorted by likes, for products only.
        addSubscription(HttpUtils.requestSearch(keyword, user_info.getId(), BaseOptTypeEnum.PRODUCT, SortTypeEnum.SORT_BY_LIKE, -1, request_page, 10)
                .map(new Func1<BaseResult<BasePagingResult<JsonObject>>, List<ProductEntity>>() {
                    @Override
                    public List<ProductEntity> call(BaseResult<BasePagingResult<JsonObject>> jsonObjectBaseResult) {
                        // A failed result or missing body goes to onError, which says so and
                        // marks the load as failed; the shown results stay.
                        if (jsonObjectBaseResult.success() && jsonObjectBaseResult.getData() != null) {
                            BasePagingResult<JsonObject> body = jsonObjectBaseResult.getData();
                            // Example: cur_page 2 with page_count 3 gives curr_page 3, which is at
                            // most 3, so more pages may load. cur_page 3 gives curr_page 4, which
                            // is past 3, so load-more ends.
                            curr_page = body.getCur_page() + 1;
                            page_count = body.getPage_count();
                            if (curr_page <= page_count) {
                                getView().updateLoadMoreComplete();
                            } else {
                                getView().updateLoadMoreEnd();
                            }
                            // The page body holds mixed item types; only ProductEntity items are
                            // kept, so a page can yield fewer than 10 rows.
                            List<BaseLogicBean> list = AppLogicHelper.parseMultiTypeJsonObjectList(body.getData_list());
                            List<ProductEntity> scenic_list = new ArrayList<>();
                            for (BaseLogicBean bean : list) {
                                if (bean instanceof ProductEntity) {
                                    scenic_list.add((ProductEntity) bean);
                                }
                            }
                            return scenic_list;
                        }
                        throw new IllegalStateException(jsonObjectBaseResult.getMessage());
                    }
                }).subscribe(new BaseSubscriber<List<ProductEntity>>() {
            @Override
            public void onNext(List<ProductEntity> data) {
                // Old results are dropped only after a successful response, so a failed refresh
                // leaves the previous rows and positions intact.
                if (refresh) {
                    search_result.clear();
                }
                search_result.addAll(data);
                // Any successful page hides the history and recommendation sections and reveals
                // the confirm button, even when the page is empty.
                getView().updateSearchHistoryVisible(false);
                getView().updateSearchRecommendVisible(false);
                getView().updateConfirmBtnVisible(true);
                getView().updateSearchScenicData(true, refresh, data);
                getView().hideLoading();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                getView().toastMessage(responseThrowable.getMessage());
                getView().updateLoadMoreFail();
                getView().hideLoading();
            }
        }));
    }

    /**
     * 简单的界面更新+数据更新
     */
    @Override
    public void toggleScenicItemSelectStatus(int position) {
        // A position outside the current results is ignored.
        if (position >= 0 && position < search_result.size()) {
            if (response_select_list == null) {
                response_select_list = new SparseArray<>();
            }
            ProductEntity bean = search_result.get(position);
            // The entity's select flag and the map are changed together, so the row's picker state
            // and the returned selection agree.
            if (bean.isSelect()) {
                bean.setSelect(false);
                response_select_list.remove(bean.getId());
            } else {
                bean.setSelect(true);
                response_select_list.put(bean.getId(), bean);
            }
            // Only the toggled row is redrawn.
            getView().updateSingleSearchScenicData(position);
        }
    }

    /**
     * 需要将 {@link MsSearchScenicPresenter#response_select_list} 的列表回传
     */
    @Override
    public void closeActivityForResult(BaseActivity activity) {
        if (activity != null) {
            List<ProductEntity> response = new ArrayList<>();
            if (response_select_list != null) {
                // Results come out in SparseArray key order, which is ascending product id, not
                // the order the user picked them.
                for (int i = 0; i < response_select_list.size(); i++) {
                    int index = response_select_list.keyAt(i);
                    // index is a key of the map, so get returns the entity stored under that
                    // product id.
                    response.add(response_select_list.get(index));
                }
            }
            Intent intent = new Intent();
            // The cast holds because response is built as an ArrayList. An empty selection still
            // finishes with RESULT_OK and an empty list.
            intent.putParcelableArrayListExtra("selected_scenic", (ArrayList<? extends Parcelable>) response);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    public void closeActivity(BaseActivity activity) {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void handleHistoryAction(BaseActivity activity, int position) {
        if (search_history != null && !search_history.isEmpty()) {
            if (position >= 0 && position < search_history.size()) {
                // The tag's keyword becomes the search keyword and a fresh search runs; tag taps
                // do not re-save history.
                keyword = search_history.get(position);
                requestSearch(activity, true, true);
                // Shows the chosen keyword in the input after the search has been started.
                getView().updateSearchKeyword(keyword);
            }
        }
    }

    @Override
    public void handleRecommendAction(BaseActivity activity, int position) {
        if (search_recommend != null && !search_recommend.isEmpty()) {
            if (position >= 0 && position < search_recommend.size()) {
                // Same flow as a history tap, but the keyword comes from the recommendation list.
                keyword = search_recommend.get(position);
                requestSearch(activity, true, true);
                getView().updateSearchKeyword(keyword);
            }
        }
    }

    @Override
    public void saveScenicSearchKeywordHistory(BaseActivity activity) {
        if (!TextUtils.isEmpty(keyword)) {
            // Removes the keyword's earlier entry so it moves to the front: history [a, b, c] plus
            // a search for b gives [b, a, c].
            for (int i = 0; i < search_history.size(); i++) {
                String bean = search_history.get(i);
                if (bean.equals(keyword)) {
                    search_history.remove(i);
                    break;
                }
            }
            search_history.add(0, keyword);
            // 只保留最近的 8 条记录
            if (search_history.size() > 8) {
                // Trims from the end, so the oldest entries go first; a list of 9 entries loses
                // its last one.
                int max = search_history.size() - 8;
                for (int i = 0; i < max; i++) {
                    search_history.remove(search_history.size() - 1);
                }
            }
            // Writes the whole reordered list to the cache, which replaces what was stored before.
            CacheUtils.saveScenicSearchKeywordHistory(activity, search_history);
        }
    }

    @Override
    public void clearScenicSearchKeywordHistory(BaseActivity activity) {
        // Empties both the in-memory list and the cache, then hides the section; the tag layout
        // keeps its old adapter while hidden.
        search_history.clear();
        CacheUtils.clearScenicSearchKeywordHistory(activity);
        getView().updateSearchHistoryVisible(false);
    }

    /**
     * Called by the activity on a typed search, before the history save and the request that read
     * this value.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

}
