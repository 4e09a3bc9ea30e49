/*
 * Shows four fixed notification categories and fills three of their counts from the server's
 * message-count reply. The reply is requested for the user stored in preferences. The list is
 * built with zero counts in initializeRes, then initializeData loads the user and requests the
 * counts. A successful reply writes into notification_data by position and redraws the adapter.
 */
package com.talrario.module_message_center;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrario.lib_project_common.model.MessageCountEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.talrario.module_message_center.adapter.NotificationAdapter;
import com.talrario.module_message_center.model.NotificationListEntity;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseFragment;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

public class NotificationMessageFragment extends BaseFragment{
	private UserInfoEntity user_info;
	private MessageCountEntity count_info;

	private RecyclerView rvItems;
	private NotificationAdapter notificationAdapter;
	private List<NotificationListEntity> notification_data;

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_notification_message;
	}

	@Override
	protected void initializeRes() {
		rvItems = findView(R.id.rv_items);

		initializeItems();
	}

	@Override
	protected void initializeData() {
		// user_info must be set before the request, which reads its id.
		user_info = UserInfoEntity.getFromPreference();
		requestNotificationInfo();
	}

	@Override
	protected boolean isLazyLoad() {
		return false;
	}

	private void initializeItems() {
		// Entries are created with first arguments 1 to 4 and count 0. The reply handler addresses
		// them by list position, so this order must stay in step with it.
		notification_data = new ArrayList<>();
		notification_data.add(
				new NotificationListEntity(1, 0, null, null));
		notification_data.add(
				new NotificationListEntity(2, 0, null, null));
		notification_data.add(
				new NotificationListEntity(3, 0, null, null));
		notification_data.add(
				new NotificationListEntity(4, 0, null, null));

		LinearLayoutManager manager = new LinearLayoutManager(getCurActivity());
		rvItems.setLayoutManager(manager);

		notificationAdapter = new NotificationAdapter(notification_data);
		rvItems.setAdapter(notificationAdapter);
	}

	private void requestNotificationInfo() {
		showLoading();
		addSubscription(HttpUtils.requestMessageCount(user_info.getId())
				.subscribe(new CommonSubscriber<MessageCountEntity>() {
					@Override
					public void onError(ExceptionHandle.ResponseThrowable throwable) {
						// On failure every count keeps its initial zero and only the error is
						// shown.
						CustomCenterToast.show(getCurActivity(), throwable.getMessage());
						hideLoading();
					}

					@Override
					public void onSuccess(MessageCountEntity messageCountEntity) {
						count_info = messageCountEntity;

						// Positions 1, 2 and 3 receive the like/trample, comment-reply and
						// dynamic-user counts; position 0 keeps its initial count.
						notification_data.get(1)
								.setCount(count_info.getLike_trample_cnt());
						notification_data.get(2)
								.setCount(count_info.getComment_reply_cnt());
						notification_data.get(3)
								.setCount(count_info.getDynamic_user_cnt());
						// 广播消息和系统消息就不处理了
						count_info.getBroadcast_cnt();
						notificationAdapter.notifyDataSetChanged();
						hideLoading();
					}
				}));
	}

	private void updateSystemInfo() {
	}
}
