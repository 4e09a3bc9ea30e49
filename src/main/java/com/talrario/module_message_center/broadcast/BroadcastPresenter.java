/*
 * Loads broadcasts by merging a locally cached list with newer items from the server, and keeps
 * each item's read state in that cache. requestBroadcastData reads the cache and counts its unread
 * items. It then asks the server for items newer than the cache's time cursor, puts them at the
 * front, saves the cache and pushes the whole list to the view. broadcast_cache_info is set only
 * during that request, and readAllBroadcast and launchDetail read it, so a request must have
 * reached its concatMap step before either is called. The unread count decides whether the tab dot
 * is shown.
 */
package com.talrario.module_message_center.broadcast;

import com.talrario.lib_project_common.model.BroadcastEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.model.notification.BroadcastCacheEntity;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.module_message_center.R;
import com.talrario.module_message_center.notification.MessageCenterActivity;
import com.talrario.module_message_center.utils.CacheUtils;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.base.BaseSubscriber;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class BroadcastPresenter extends BasePresenter<BroadcastContract.IBroadcastView> implements BroadcastContract.IBroadcastPresenter {
    private UserInfoEntity user_info;

    private BroadcastCacheEntity broadcast_cache_info;
    /**
     * Unread total shown as the tab dot: each cached item that is not browsed, plus every item
     * fetched from the server.
     */
    private int broadcast_no_read_count = 0;

    BroadcastPresenter(BroadcastContract.IBroadcastView view) {
        super(view);
    }

    @Override
    public void initializeData(BaseActivity activity) {
        user_info = AppLogicHelper.getGlobalUserInfo();

        // The first load counts as a pull-to-refresh and shows the loading indicator.
        requestBroadcastData(true, true);
    }

    @Override
    public void requestBroadcastData(boolean isPullToRefresh, boolean isShowLoading) {
        addSubscription(Observable.create(new Observable.OnSubscribe<BroadcastCacheEntity>() {
                    @Override
                    public void call(Subscriber<? super BroadcastCacheEntity> e) {
                        // Emits one cached snapshot and never calls onCompleted.
                        e.onNext(CacheUtils.queryBroadcast());
                    }
                }).concatMap(new Func1<BroadcastCacheEntity, Observable<BaseResult<List<BroadcastEntity>>>>() {
                    @Override
                    public Observable<BaseResult<List<BroadcastEntity>>> call(BroadcastCacheEntity broadcastCacheEntity) {
                        // Kept so that onSuccess, readAllBroadcast and launchDetail change and
                        // save this same object.
                        broadcast_cache_info = broadcastCacheEntity;

                        for (BroadcastEntity item : broadcast_cache_info.getNotification()) {
                            if (!item.isBrowse()) {
                                broadcast_no_read_count = broadcast_no_read_count + 1;
                            }
                        }

                        // The cursor is stored in milliseconds, but the request takes whole
                        // seconds, e.g. 1700000000500 becomes 1700000000.
                        return HttpUtils.requestBroadcastGetAll((int) (broadcastCacheEntity.getLast_server_time() / 1000));
                    }
                })
                .subscribe(new CommonSubscriber<List<BroadcastEntity>>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        String err = throwable.getMessage();
                        getView().toastMessage(err);

                        getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(List<BroadcastEntity> broadcastEntities) {
                        // On an empty result the cursor and list stay as they are. Otherwise the
                        // cursor moves one second past the first fetched item's create_time,
                        // stored in milliseconds, e.g. 1700000000 becomes 1700000001000.
                        if (!broadcastEntities.isEmpty()) {
                            // Every newly fetched item counts as unread.
                            broadcast_no_read_count = broadcast_no_read_count + broadcastEntities.size();

                            // 更新游标
                            broadcast_cache_info.setLast_server_time((broadcastEntities.get(0).getCreate_time() + 1) * 1000L);
                            // Fetched items go ahead of the cached ones, in the order the server
                            // returned them.
                            broadcast_cache_info.getNotification().addAll(0, broadcastEntities);
                        }

                        // The cache is saved even when nothing new arrived.
                        CacheUtils.saveBroadcasts(broadcast_cache_info);

                        // Always a full replace with the entire cached list, which keeps adapter
                        // positions equal to cache indices for launchDetail.
                        getView().updateBroadcastData(true, broadcast_cache_info.getNotification());
                        getView().updateBroadcastTabDotVisible(broadcast_no_read_count > 0);

                        getView().hideLoading();
                    }
                }));
    }

    @Override
    public void readAllBroadcast() {
        // The loading indicator is shown first; both callbacks below hide it.
        getView().showLoading();
        addSubscription(Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> e) {
                // Marks every cached item read and persists the change before emitting.
                for (BroadcastEntity item : broadcast_cache_info.getNotification()) {
                    item.setIsBrowse(true);
                }
                CacheUtils.saveBroadcasts(broadcast_cache_info);

                e.onNext("read all success");
            }
        }).subscribe(new BaseSubscriber<String>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable throwable) {
                String err = throwable.getMessage();
                getView().toastMessage(err);

                getView().hideLoading();
            }

            @Override
            public void onNext(String s) {
                // The full list is pushed again so every row redraws as read. The dot is hidden
                // directly rather than through broadcast_no_read_count.
                getView().updateBroadcastData(true, broadcast_cache_info.getNotification());
                getView().updateBroadcastTabDotVisible(false);

                getView().toastMessage(R.string.text_option_success);

                getView().hideLoading();
            }
        }));
    }

    @Override
    public void launchDetail(BaseActivity activity, int index) {
        // An out-of-range index, such as a stale click position, is ignored.
        if (index < 0 || index >= broadcast_cache_info.getNotification().size()) {
            return;
        }

        BroadcastEntity broadcastEntity = broadcast_cache_info.getNotification().get(index);
        // The item is marked read, its row redrawn and the cache saved before navigating, so the
        // row already shows as read on return.
        broadcastEntity.setIsBrowse(true);

        getView().updateSingleBroadcastData(index);
        CacheUtils.saveBroadcasts(broadcast_cache_info);

        // A custom link opens the entity's own URL, and an H5 link opens a detail page built from
        // the id. Any other item is only marked read.
        if (broadcastEntity.isCustomLink()) {
            AppRouteUtils.launchWeb(activity, broadcastEntity.getUrl());
        } else if (broadcastEntity.isH5Link()) {
            String resourcePath = "http://h5.app.example:1081/h5-pages/broadcastDetails.html?broadcast_id={id}";
            // Fills the {id} placeholder, e.g. id 42 gives broadcast_id=42.
            String link = resourcePath.replace("{id}", String.valueOf(broadcastEntity.getId()));

            AppRouteUtils.launchWeb(activity, link);
        }
    }

    /**
     * Updates the notification dot, not the broadcast dot, and only when the activity is a
     * MessageCenterActivity.
     */
    private void updateActivityTabDotVisible(BaseActivity activity, boolean isShow) {
        if (activity instanceof MessageCenterActivity) {
            ((MessageCenterActivity) activity).updateNotificationDotVisible(isShow);
        }
    }
}
