/*
 * Loads home articles for the current user in pages of 10 and caches them in article_data, which
 * mirrors the fragment's rows. concatMap turns a failed or empty response into a ResponseThrowable
 * that carries the server message. A successful response updates the page counters and parses the
 * JSON objects into BaseLogicBean items. The subscriber then replaces or appends to the cache and
 * updates the view. initializeData must run first, because it sets user_info and creates
 * article_data.
 */
package com.talrario.bl_ixdetia.function.main.fragment.home_new.article;

import com.talrario.lib_project_common.constant.HomeDataTypeEnum;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.base.BaseSubscriber;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class HomeArticlePresenter extends BasePresenter<HomeArticleContract.IHomeArticleView>
        implements HomeArticleContract.IHomeArticlePresenter {
    private UserInfoEntity user_info;
    private List<BaseLogicBean> article_data;

    /**
     * Next page to request, set to the server's page plus one.
     */
    private int curr_page = 1;
    /**
     * When curr_page exceeds this value, there is no more to load: page 3 of 3 gives 4 > 3.
     */
    private int page_count = 0;

    HomeArticlePresenter(HomeArticleContract.IHomeArticleView view) {
        super(view);
    }

    @Override
    public void initializeData() {
        user_info = AppLogicHelper.getGlobalUserInfo();
        article_data = new ArrayList<>();

        requestArticleData(true, true);
    }

    @Override
    public void refreshAllData(boolean showLoading) {
        // Re-reads the global user, so a refresh after the account changes uses the new id.
        user_info = AppLogicHelper.getGlobalUserInfo();

        requestArticleData(true, showLoading);
    }

    @Override
    public void requestArticleData(final boolean isRefresh, final boolean needLoading) {
        if (needLoading) {
            getView().showLoading();
        }

        // A refresh always asks for page 1. The counters change only when a successful response
        // arrives.
        addSubscription(HttpUtils.requestHomeGetAll(HomeDataTypeEnum.ARTICLE,
                user_info.getId(),
                isRefresh ? 1 : curr_page,
                10)
                .concatMap(new Func1<BaseResult<BasePagingResult<JsonObject>>, Observable<List<BaseLogicBean>>>() {
                    @Override
                    public Observable<List<BaseLogicBean>> call(final BaseResult<BasePagingResult<JsonObject>> result) {
                        // An unsuccessful result or null data goes to the error path below instead
                        // of the parser.
                        if (result.success() && result.getData() != null) {
                            final BasePagingResult<JsonObject> pagingResult = result.getData();
                            return Observable.create(new Observable.OnSubscribe<List<BaseLogicBean>>() {
                                @Override
                                public void call(Subscriber<? super List<BaseLogicBean>> subscriber) {
                                    curr_page = pagingResult.getCur_page() + 1;
                                    page_count = pagingResult.getPage_count();

                                    // Converts the raw JSON objects through AppLogicHelper. The
                                    // adapter later casts each item to ArticleEntity.
                                    List<BaseLogicBean> data = AppLogicHelper.parseMultiTypeJsonObjectList(pagingResult.getData_list());

                                    subscriber.onNext(data);
                                }
                            });
                        } else {
                            return Observable.create(new Observable.OnSubscribe<List<BaseLogicBean>>() {
                                @Override
                                public void call(Subscriber<? super List<BaseLogicBean>> subscriber) {
                                    // Code 1000 is sent with the server's message, which onError
                                    // shows as a toast if it is not empty.
                                    subscriber.onError(new ExceptionHandle.ResponseThrowable(
                                            1000, result.getMessage()));
                                }
                            });
                        }
                    }
                })
                .subscribe(new BaseSubscriber<List<BaseLogicBean>>() {
                    @Override
                    public void onNext(List<BaseLogicBean> data) {
                        // A refresh empties the cache first, so rows from the old data are
                        // dropped.
                        if (isRefresh) {
                            article_data.clear();
                        }

                        article_data.addAll(data);

                        // Completion is reported on both success and failure, so the parent's
                        // refresh indicator always ends.
                        getView().updateRefreshCompleted();
                        // Passes the full cache on a refresh and only the new page on a load-more,
                        // which matches the fragment's replaceData and addData.
                        getView().updateArticleData(isRefresh, isRefresh ? article_data : data);
                        getView().updateLoadMoreDone(curr_page > page_count);
                        getView().hideLoading();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable t) {
                        getView().updateRefreshCompleted();
                        // curr_page is unchanged here, so the next load-more asks for the same
                        // page again.
                        getView().updateLoadMoreFail();
                        getView().toastMessage(t.getMessage());
                        getView().hideLoading();
                    }
                }));
    }

    @Override
    public void launchDetail(BaseActivity activity, int position) {
        // Positions outside the cache are ignored with no message.
        if (position < 0 || position >= article_data.size()) return;

        // Opens the article detail with the id AppLogicHelper.getSubclassId gives for the cached
        // row.
        AppRouteUtils.launchArticleDetail(
                activity,
                AppLogicHelper.getSubclassId(article_data.get(position))
        );
    }
}
