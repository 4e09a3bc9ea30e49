/*
 * Drives the message center list of four rows: system notices, likes/tramples, comments/replies
 * and friend dynamics. initializeData builds the rows with zero counts and shows them, then starts
 * requestSystemNotification. That method runs one Rx chain: it scans the cached system
 * notifications, fetches message counts, fetches system notices newer than the cached server time,
 * merges and saves them, then writes row counts and updates the view and the host activity's tab
 * dot. The chain steps pass results through the fields, so each step relies on the one before it
 * having run. Read-all and navigation act on the same row list and cache.
 */
package com.talrario.module_message_center;

import com.talrario.lib_project_common.model.MessageCountEntity;
import com.talrario.lib_project_common.model.SystemNotificationEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BaseResult;
import com.talrario.lib_project_common.model.notification.SystemNotifyCacheEntity;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.module_message_center.model.NotificationListEntity;
import com.talrario.module_message_center.notification.MessageCenterActivity;
import com.talrario.module_message_center.utils.CacheUtils;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.base.BaseSubscriber;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class NotificationPresenter extends BasePresenter<NotificationContract.INotificationView>
        implements NotificationContract.INotificationPresenter {
    private UserInfoEntity user_info;
    private List<NotificationListEntity> notifications;
    /**
     * Running total of unread system notices, fed by both the cached scan and the freshly fetched
     * items.
     */
    private int sysNoReadCount = 0;
    /**
     * Stays null until a count request succeeds; while null, the success handler takes the branch
     * that zeroes rows 1 to 3.
     */
    private MessageCountEntity messageCountInfo = null;
    private SystemNotificationEntity latestSysNotification = null;
    /**
     * Loaded by the first step of requestSystemNotification; the server request and
     * readAllSystemNotification both read it, so they need that step to have run first.
     */
    private SystemNotifyCacheEntity systemNotifyCacheEntity = null;

    NotificationPresenter(NotificationContract.INotificationView view) {
        super(view);
    }

    @Override
    public void initializeData(BaseActivity activity) {
        user_info = AppLogicHelper.getGlobalUserInfo();

        notifications = new ArrayList<>();
        // Row positions matter: later code writes counts by index 0 to 3, and launchNextPage picks
        // a page by each row's type 1 to 4.
        notifications.add(new NotificationListEntity(1, 0, null, null));
        notifications.add(new NotificationListEntity(2, 0, null, null));

        notifications.add(new NotificationListEntity(3, 0, null, null));
        notifications.add(new NotificationListEntity(4, 0, null, null));


        // The first argument is true only for this initial empty display; every later refresh
        // passes false.
        getView().updateNotificationData(true, notifications);


        requestSystemNotification(activity);
    }


    /**
     * 获取消息数量和系统消息，刷新列表
     * 0: 系统消息 未读数
     * 1：点赞/踩 未读数
     * 2：评论/回复 未读数
     * 3：好友动态 头像（列表）和数量
     */
    @Override
    public void requestSystemNotification(BaseActivity activity) {
        getView().showLoading();
        //获取消息总数。网络请求，获取系统消息。刷新展示页面
        addSubscription(Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                //初始化系统消息界面数据查询
                systemNotifyCacheEntity = CacheUtils.querySystemNotification();
                if (!systemNotifyCacheEntity.getNotification().isEmpty()) {//有缓存数据 取第一条数据是最新的
                    for (SystemNotificationEntity entity1 : systemNotifyCacheEntity.getNotification()) {
                        if (!entity1.isRead()) {
                            // Only cached entries not yet read add to the unread total.
                            sysNoReadCount += 1;
                        }
                    }


                    latestSysNotification = systemNotifyCacheEntity.getNotification().get(0);//缓存有最新的
                }
                // The emitted string only triggers the next step, which ignores its value.
                subscriber.onNext("local system notification has been filtered");
            }
        })//筛选本地数据
                .concatMap(new Func1<String, Observable<BaseResult<MessageCountEntity>>>() {
                    @Override
                    public Observable<BaseResult<MessageCountEntity>> call(String o) {
                        return HttpUtils.requestMessageCount(user_info.getId());
                    }
                })//获取消息总数
                .concatMap(new Func1<BaseResult<MessageCountEntity>, Observable<BaseResult<List<SystemNotificationEntity>>>>() {
                    @Override
                    public Observable<BaseResult<List<SystemNotificationEntity>>> call(BaseResult<MessageCountEntity> result) {
                        // A failed or empty count response does not end the stream;
                        // messageCountInfo keeps its earlier value and system notices still load.
                        if (result != null && result.success() && result.getData() != null) {
                            messageCountInfo = result.getData();//保存消息数量
                        }
                        // The cache keeps the time in milliseconds while the request takes
                        // seconds, for example 5000 becomes 5.
                        return HttpUtils.requestSystemNotifyGetAll(systemNotifyCacheEntity.getLast_server_time() / 1000L);
                    }
                })//获取系统消息
                .subscribe(new CommonSubscriber<List<SystemNotificationEntity>>() {

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable t) {
                        getView().toastMessage(t.getMessage());
                        getView().hideLoading();
                    }

                    @Override
                    public void onSuccess(List<SystemNotificationEntity> systemNotificationEntities) {//根据上次获取的时间节点加载数据
                        if (!systemNotificationEntities.isEmpty()) {
                            // The first item is the newest; one second is added past its
                            // create_time and the sum stored in milliseconds, so create_time 100
                            // stores 101000 and the next request asks from 101.
                            systemNotifyCacheEntity.setLast_server_time((systemNotificationEntities.get(0).getCreate_time() + 1) * 1000L);
                            // Every fetched item counts as unread, whatever its own read flag.
                            sysNoReadCount += systemNotificationEntities.size();
                            latestSysNotification = systemNotificationEntities.get(0);//有最新的

                            // Inserting at the front keeps the cache newest-first, so index 0
                            // stays the latest notice.
                            systemNotifyCacheEntity.getNotification().addAll(0, systemNotificationEntities);
                        }
                        // The cache is saved on every successful response, even when nothing new
                        // arrived.
                        CacheUtils.saveSystemNotification(systemNotifyCacheEntity);

                        //系统消息
                        notifications.get(0).setCount(sysNoReadCount);
                        if (latestSysNotification != null) {
                            notifications.get(0).setDescription(latestSysNotification.getContent());
                        }

                        boolean hasReadDot = true;
                        if (messageCountInfo != null) {
                            notifications.get(1).setCount(messageCountInfo.getLike_trample_cnt());
                            notifications.get(2).setCount(messageCountInfo.getComment_reply_cnt());

                            notifications.get(3).setCount(messageCountInfo.getDynamic_user_cnt());
                            notifications.get(3).setAvatar_list(messageCountInfo.getUser_avatar_list());

                            // The dot shows when system, like or comment counts add up above zero;
                            // the friend dynamics count is left out, for example 0 + 0 + 2 gives
                            // true.
                            hasReadDot = (sysNoReadCount + messageCountInfo.getLike_trample_cnt() + messageCountInfo.getComment_reply_cnt()) > 0 ? true : false;
                        } else {
                            // Without count data, rows 1 to 3 and the avatars are cleared so
                            // counts from an earlier call are not left on screen.
                            for (int i = 1; i < notifications.size(); i++) {
                                notifications.get(i).setCount(0);
                            }
                            notifications.get(3).setAvatar_list(null);
                            hasReadDot = sysNoReadCount > 0 ? true : false;
                        }
                        //刷新界面展示
                        getView().updateNotificationData(false, notifications);

                        // Called after updating the rows so the tab dot matches the counts just
                        // shown.
                        updateActivityTabDotVisible(activity, hasReadDot);
                        getView().hideLoading();
                    }
                }));
    }

    @Override
    public void requestReadAllNotification(BaseActivity activity) {
        getView().showLoading();
        addSubscription(HttpUtils.requestMessageReadAll(user_info.getId())
                .concatMap(new Func1<BaseResult<String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(BaseResult<String> result) {
                        // The local cache is marked read only after the server reports success.
                        if (result.success()) {
                            //本地系统消息全部标为已读
                            return readAllSystemNotification();
                        }
                        // On failure the stream ends with an error, so the UI is not cleared and
                        // the subscriber shows the error and hides the loading indicator.
                        return Observable.error(new Exception("read all notifications failed"));//网络请求数据成功 才会出发下一步
                    }
                }).subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        //界面清空数字（好友动态除外）
                        notifications.get(0).setCount(0);
                        notifications.get(1).setCount(0);
                        notifications.get(2).setCount(0);
                        getView().updateNotificationData(false, notifications);
                        // The dot is forced off, which matches the rule above that ignores the
                        // friend dynamics count.
                        updateActivityTabDotVisible(activity, false);
                        getView().hideLoading();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable t) {
                        getView().toastMessage(t.getMessage());
                        getView().hideLoading();
                    }
                }));
    }

    /**
     * Sets every cached system notice to read, saves the cache, and emits once so the subscriber
     * can clear the rows.
     */
    private Observable<String> readAllSystemNotification() {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                for (SystemNotificationEntity entity : systemNotifyCacheEntity.getNotification()) {
                    entity.setRead(true);
                }

                CacheUtils.saveSystemNotification(systemNotifyCacheEntity);
                subscriber.onNext("read all system notifications done !");
            }
        });
    }

    /**
     * navigate to target activity
     *
     * @param position 列表位置
     */
    @Override
    public void launchNextPage(BaseActivity activity, int position) {
        // Positions outside the row list are ignored.
        if (position >= 0 && position < notifications.size()) {
            NotificationListEntity entity = notifications.get(position);

            // A row whose type is outside 1 to 4 opens no page.
            if (entity.getType() == 1) {
                AppRouteUtils.launchSystemNotificationList(activity);
            } else if (entity.getType() == 2) {
                AppRouteUtils.launchGainLNTList(activity);
            } else if (entity.getType() == 3) {
                AppRouteUtils.launchGainCNRList(activity);
            } else if (entity.getType() == 4) {
                AppRouteUtils.launchFriendMoment(activity);
            }
        }
    }

    /**
     * Only a MessageCenterActivity host gets the dot update; any other activity is left unchanged.
     */
    private void updateActivityTabDotVisible(BaseActivity activity, boolean leastOne) {
        if (activity instanceof MessageCenterActivity) {
            ((MessageCenterActivity) activity).updateNotificationDotVisible(leastOne);
        }
    }
}
