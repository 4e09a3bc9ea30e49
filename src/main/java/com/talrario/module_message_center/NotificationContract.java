/*
 * Pairs the notification presenter with its view. The presenter takes a BaseActivity in each call,
 * and the view receives tab-dot visibility, list data with an unread flag, and toasts given by
 * string resource or text.
 */
package com.talrario.module_message_center;

import androidx.annotation.StringRes;

import com.talrario.module_message_center.model.NotificationListEntity;

import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.IBaseView;

public interface NotificationContract {

	/**
	 * 不要看继承了BaseActivity，主要用于兼容当前的Fragment，
	 * 假如是MVP模式的还需要自去进行转换
	 */
	interface INotificationPresenter{
		void initializeData(BaseActivity activity);
		void requestSystemNotification(BaseActivity activity);
		void requestReadAllNotification(BaseActivity activity);
		void launchNextPage(BaseActivity activity, int index);
	}

	interface INotificationView extends IBaseView{
		void updateNotificationTabDotVisible(boolean visible);
		void updateNotificationData(boolean has_unread, List<NotificationListEntity> items);
		void toastMessage(@StringRes int messageId);
		void toastMessage(String message);
	}
}
