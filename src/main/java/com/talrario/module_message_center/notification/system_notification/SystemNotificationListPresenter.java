/*
 * Keeps the system notification list in a local cache and merges new notifications from the server
 * into it. requestSystemNotification reads the cache, asks the server for notifications after the
 * cached last server time, puts any results at the front, saves the cache and hands the whole list
 * to the view. Deleting one, clearing all and opening a detail each change the cached entity in
 * memory, save it through CacheUtils and then tell the view what changed. Those later calls rely
 * on sys_notify_cache_info, which is set only once the cache read in requestSystemNotification has
 * run.
 */
package com.talrario.module_message_center.notification.system_notification;

import android.content.Intent;

import com.talrario.lib_project_common.model.SystemNotificationEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.model.notification.SystemNotifyCacheEntity;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.module_message_center.utils.CacheUtils;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class SystemNotificationListPresenter extends BasePresenter<SNotificationListContract.ISNotificationListView>
            implements SNotificationListContract.ISNotificationListPresenter {


    /**
     * Holds the cached notification list and the last server time. Positions from the view index
     * into this notification list.
     */
    private SystemNotifyCacheEntity sys_notify_cache_info;
    private Intent intent;
    private UserInfoEntity user_info;

    SystemNotificationListPresenter(SNotificationListContract.ISNotificationListView view, Intent intent) {
        super(view);
        this.intent = intent;
    }

    @Override
    public void initializeData() {
        user_info = AppLogicHelper.getGlobalUserInfo();
        requestSystemNotification();
    }

    @Override
    public void requestSystemNotification() {
        getView().showLoading();
        addSubscription(
                 Observable.create(
                    new Observable.OnSubscribe<SystemNotifyCacheEntity>() {
                        @Override
                        public void call(Subscriber<? super SystemNotifyCacheEntity> subscriber) {
                            // The cache is read when the observable is subscribed, and its entity
                            // is passed on to the server request.
                            subscriber.onNext(CacheUtils.querySystemNotification());
                        }
                    }
                 ).concatMap(new Func1<SystemNotifyCacheEntity, Observable<BaseResult<List<SystemNotificationEntity>>>>() {
                     @Override
                     public Observable<BaseResult<List<SystemNotificationEntity>>> call(SystemNotifyCacheEntity cache_sys_notify) {
                         // The entity is kept so that onSuccess and the later delete, clear and
                         // detail calls can change and save it.
                         sys_notify_cache_info = cache_sys_notify;
                         // The last server time is stored in milliseconds and sent in seconds. For
                         // example, a stored 5000 is sent as 5.
                         return  HttpUtils.requestSystemNotifyGetAll(cache_sys_notify.getLast_server_time()/ 1000L);
                     }
                 })
                 .subscribe(new CommonSubscriber<List<SystemNotificationEntity>>() {
                     @Override
                     public void onError(ExceptionHandle.ResponseThrowable e) {
                         getView().toastMessage(e.getMessage());
                         getView().hideLoading();
                     }

                     @Override
                     public void onSuccess(List<SystemNotificationEntity> data) {
                         if(!data.isEmpty()){
                             // The newest notification's server time, one second on, is the next
                             // request's lower bound.
                             sys_notify_cache_info.setLast_server_time((data.get(0).getCreate_time() + 1) * 1000L);
                             // New results go to the front of the cached list, which keeps the
                             // list newest first when the server also returns them newest first.
                             sys_notify_cache_info.getNotification().addAll(0, data);
                         }
                         // The cache is saved even when nothing new arrived, and the view always
                         // gets the full cached list as a refresh.
                         CacheUtils.saveSystemNotification(sys_notify_cache_info);
                         getView().updateNotificationData(true, sys_notify_cache_info.getNotification());
                         getView().hideLoading();
                     }

                 })
        );
    }

    @Override
    public void deleteSingleNotification(int pos) {
        // Out-of-range positions are ignored. The item is removed from the cache and saved before
        // the view removes its row.
        if(pos < 0 || pos >= sys_notify_cache_info.getNotification().size()) return;
        sys_notify_cache_info.getNotification().remove(pos);
        CacheUtils.saveSystemNotification(sys_notify_cache_info);
        getView().updateSingleNotificationData(pos, true);
    }

    @Override
    public void deleteAllNotification() {
        // Clearing empties the list but keeps the stored last server time, so the next request
        // still starts after the newest notification seen.
        sys_notify_cache_info.getNotification().clear();
        CacheUtils.saveSystemNotification(sys_notify_cache_info);
        getView().updateNotificationData(true, sys_notify_cache_info.getNotification());
    }

    @Override
    public void launchDetail(BaseActivity base_activity, int pos) {
        if(pos < 0 || pos >= sys_notify_cache_info.getNotification().size()) return;
        final SystemNotificationEntity notification_entity = sys_notify_cache_info.getNotification().get(pos);
        // The notification is marked read, saved and redrawn in the list before its detail screen
        // is opened with the same entity.
        notification_entity.setRead(true);
        CacheUtils.saveSystemNotification(sys_notify_cache_info);
        getView().updateSingleNotificationData(pos, false);
        AppRouteUtils.launchSystemNotifyDetail(base_activity, notification_entity);
    }
}
