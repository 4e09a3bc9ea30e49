/*
 * Defines how the system notification list screen is split between presenter and view. The
 * presenter loads, deletes and opens notifications by list position. The view receives either a
 * whole list, through updateNotificationData, or a single row change, through
 * updateSingleNotificationData, and shows toasts from a resource or a string.
 */
package com.talrario.module_message_center.notification.system_notification;

import androidx.annotation.StringRes;

import com.talrario.lib_project_common.model.SystemNotificationEntity;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

public interface SNotificationListContract {
    interface ISNotificationListPresenter {
        void initializeData();
        void requestSystemNotification();
        void deleteSingleNotification(int position);
        void deleteAllNotification();
        void launchDetail(BaseActivity base_activity, int position);
    }

    interface ISNotificationListView extends IBaseView {
        void updateNotificationData(boolean is_refresh, List<SystemNotificationEntity> data);
        void updateSingleNotificationData(int pos, boolean is_remove);
        void toastMessage(@StringRes int res);
        void toastMessage(String msg);
    }
}
