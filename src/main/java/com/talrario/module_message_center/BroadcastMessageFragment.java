/*
 * Shows a paged list of broadcast messages for the global user, ten per request. The initial load
 * and pull-to-refresh restart at page 1 and clear the list, while the adapter's load-more callback
 * fetches the page in curr_page. Each reply sets curr_page to the returned page plus one and
 * stores page_count. Those two values then decide whether load-more stays open or is ended.
 */
package com.talrario.module_message_center;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrario.lib_project_common.model.BroadcastEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.widget.AppRefreshHeader;
import com.talrario.module_message_center.adapter.BroadcastAdapter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseFragment;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

public class BroadcastMessageFragment extends BaseFragment {

	private UserInfoEntity user_info;

	/**
	 * Next page to request, 1-based; it is set from the server's current page after each success.
	 */
	private int curr_page = 1;
	private int page_count = 0;

	private RecyclerView rvDataContainer;
	private BroadcastAdapter broadcastAdapter;
	private List<BroadcastEntity> data;

	private SmartRefreshLayout srlRefresh;

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_broadcast_message;
	}

	@Override
	protected void initializeRes() {
		srlRefresh = findView(R.id.srl_refresh);
		rvDataContainer = findView(R.id.rv_data_container);

		srlRefresh.setRefreshHeader(new AppRefreshHeader(getCurActivity()));
		srlRefresh.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				requestBroadcastMessage(true, false);
			}
		});

		rvDataContainer.setLayoutManager(new LinearLayoutManager(getContext()));
		broadcastAdapter = new BroadcastAdapter(null);
		broadcastAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				requestBroadcastMessage(false, false);
			}
		}, rvDataContainer);

		broadcastAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
			}
		});
		rvDataContainer.setAdapter(broadcastAdapter);
	}

	@Override
	protected void initializeData() {
		user_info = AppLogicHelper.getGlobalUserInfo();
		data = new ArrayList<>();

		// Only this first load shows the loading dialog; later refreshes rely on the pull header
		// instead.
		requestBroadcastMessage(true, true);
	}

	@Override
	protected boolean isLazyLoad() {
		return false;
	}

	private void requestBroadcastMessage(boolean refresh, boolean need_loading){
		if(refresh){
			curr_page = 1;
			// After the first successful refresh the adapter holds this same list, so clearing it
			// and notifying empties the view at once.
			data.clear();
			broadcastAdapter.notifyDataSetChanged();
		}

		if(need_loading) {
			showLoading();
		}
		addSubscription(HttpUtils.requestBroadcastGetAll(user_info.getId(), curr_page, 10)
				.subscribe(new CommonSubscriber<BasePagingResult<BroadcastEntity>>() {
					@Override
					public void onError(ExceptionHandle.ResponseThrowable throwable) {
						srlRefresh.finishRefresh();
						// Only a load-more failure is reported to the adapter so its footer shows
						// the failed state; a refresh failure just stops the pull header.
						if (!refresh) {
							broadcastAdapter.loadMoreFail();
						}
						ToastUtils.showShort(throwable.getMessage());
						hideLoading();
					}

					@Override
					public void onSuccess(BasePagingResult<BroadcastEntity> result) {
						curr_page = result.getCur_page() + 1;
						page_count = result.getPage_count();
						// The local list is filled on refresh and handed whole to the adapter,
						// which then shares it; on load-more only the new page is added.
						if (refresh) {
							data.addAll(result.getData_list());
						}

						// Example: a reply with cur_page 2 and page_count 3 sets curr_page to 3,
						// and since 3 <= 3 load-more stays open. With cur_page 3, curr_page
						// becomes 4, which exceeds 3, so load-more is ended.
						if (curr_page <= page_count)
							broadcastAdapter.loadMoreComplete();
						else
							broadcastAdapter.loadMoreEnd();

						if (refresh) {
							broadcastAdapter.setNewData(data);
						} else {
							broadcastAdapter.addData(result.getData_list());
						}
						srlRefresh.finishRefresh();
						hideLoading();
					}
				}));
	}
}
