/*
 * Notification list screen acting as the view for NotificationPresenter. It builds the list and
 * forwards initial loading, item clicks and read-all requests to the presenter, then applies what
 * the presenter sends back. The unread dot is passed to the host only when the host is a
 * MessageCenterActivity.
 */
package com.talrario.module_message_center;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.talrario.module_message_center.adapter.NotificationAdapter;
import com.talrario.module_message_center.model.NotificationListEntity;
import com.talrario.module_message_center.notification.MessageCenterActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseMvpFragment;

public class NotificationFragment extends BaseMvpFragment<NotificationPresenter>
		implements NotificationContract.INotificationView{

	private RecyclerView rvItems;
	private NotificationAdapter notificationAdapter;

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_notification;
	}

	@Override
	public NotificationPresenter initPresenter() {
		return new NotificationPresenter(this);
	}

	@Override
	protected void initializeRes() {
		rvItems = findView(R.id.rv_items);
		initializeItems();
	}

	@Override
	protected boolean isLazyLoad() {
		return false;
	}

	private void initializeItems() {
		rvItems.setLayoutManager(new LinearLayoutManager(getCurActivity()));
		notificationAdapter = new NotificationAdapter(null);
		notificationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// The adapter position is passed through as the index the presenter uses to choose
				// the next page.
				presenter.launchNextPage(getCurActivity(), position);
			}
		});
		rvItems.setAdapter(notificationAdapter);
	}

	@Override
	protected void initializeData() {
		presenter.initializeData(getCurActivity());
	}

	@Override
	public void updateNotificationTabDotVisible(boolean visible) {
		if(null != getCurActivity() && getCurActivity() instanceof MessageCenterActivity){
			((MessageCenterActivity) getCurActivity()).updateNotificationDotVisible(visible);
		}
	}

	@Override
	public void updateNotificationData(boolean has_unread, List<NotificationListEntity> items) {
		// Calls that arrive before the adapter is built are ignored.
		if(null != notificationAdapter) {
			// With unread items the adapter's data is replaced by the given list. Otherwise the
			// items argument is not used and the adapter only redraws its current data.
			if(has_unread){
				notificationAdapter.replaceData(items);
			} else {
				notificationAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void toastMessage(@StringRes int messageId) {
		CustomCenterToast.show(getCurActivity(), messageId);
	}

	@Override
	public void toastMessage(String message) {
		// Null or empty texts produce no toast.
		if(!TextUtils.isEmpty(message)) {
			CustomCenterToast.show(getCurActivity(), message);
		}
	}

	/**
	 * Public, so code outside the fragment can have the presenter mark all notifications as read.
	 */
	public void readAllNotification() {
		presenter.requestReadAllNotification(getCurActivity());
	}
}
