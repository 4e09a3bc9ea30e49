/*
 * Shows a paged list of friends' moments for the signed-in user, fetched from the server 20 items
 * at a time. initializeRes builds the pull-to-refresh layout and the list, and initializeData
 * reads the global user and loads page 1 with the loading view shown. Pull-to-refresh and the
 * adapter's load-more both go through requestGetFriendsMoment, which updates curr_page,
 * page_count, moment_data and the adapter together. Tapping an item opens either the author's home
 * page or a detail screen chosen by the moment's type, and marks the moment as browsed.
 */
package com.talrario.module_message_center.notification.moment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.model.FriendsMomentEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.VideoEntity;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.talrario.lib_project_common.utils.VideoDataHelper;
import com.talrario.lib_project_common.widget.AppRefreshHeader;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.lib_project_common.widget.DataEmptyView;
import com.talrario.module_message_center.R;
import com.talrario.module_message_center.adapter.FriendsMomentAdapter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseToolbarActivity;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

@Route(extras = 0, path = "/module_message_center/FriendsMomentActivity")
public class FriendsMomentActivity extends BaseToolbarActivity<CustomToolBar> {

    private SmartRefreshLayout srlRefresh;
    private RecyclerView rvDataContainer;
    /**
     * Next page to request on load-more. It starts at 1 and after each success becomes the
     * server's current page plus one.
     */
    private int curr_page = 1;
    /**
     * Total page count from the last successful response, compared with curr_page to decide
     * whether more pages remain.
     */
    private int page_count = 0;
    /**
     * Set in initializeData; its id goes into every request and into the video launch.
     */
    private  UserInfoEntity user_info;
    private FriendsMomentAdapter friendsMomentAdapter;
    /**
     * Mirrors the adapter's rows in the same order, because the click handlers index it by adapter
     * position. It is created in initializeData.
     */
    private List<FriendsMomentEntity>moment_data;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_moment_list;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();
        srlRefresh = (SmartRefreshLayout) findView(R.id.srl_refresh);
        rvDataContainer = (RecyclerView) findView(R.id.rv_data_container);
        initializeRefresh();
        initializeDataContainer();
    }

    private void initializeRefresh(){
        srlRefresh.setRefreshHeader(new AppRefreshHeader(this));
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh asks for page 1 without the loading view, because the refresh header
                // already shows progress.
                requestGetFriendsMoment(true, false);
            }
        });
    }

    private void initializeDataContainer() {
        final LinearLayoutManager friendsMomentLayoutManager = new LinearLayoutManager(this);
        DataEmptyView emptyView = new DataEmptyView(this);
        emptyView.setEmptyViewDesc(R.string.text_friends_moment_is_null);
        rvDataContainer.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; rows arrive through replaceData or addData in
        // requestGetFriendsMoment.
        friendsMomentAdapter = new FriendsMomentAdapter(null);
        friendsMomentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more asks for curr_page and appends the results instead of replacing the
                // list.
                requestGetFriendsMoment(false, false);
            }
        }, rvDataContainer);

        friendsMomentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is used directly as an index into moment_data. No header is added
                // here, so adapter positions and list indices line up.
                final FriendsMomentEntity moment_info = moment_data.get(position);
                // Avatar, name and time open the author's home page. Any other clickable child
                // view opens the detail screen.
                if (view.getId() == R.id.iv_user_avatar || view.getId() == R.id.tv_user_name
                        || view.getId() == R.id.tv_create_time) {
                    //launch user home
                    AppRouteUtils.launchUserHomePage(FriendsMomentActivity.this, moment_info.getUser_id());
                } else {
                    //如果点击的是内容,则进入详情
                    launchDetail(position);
                }
            }
        });
        // This text is shown while the adapter holds no rows.
        friendsMomentAdapter.setEmptyView(emptyView);
        rvDataContainer.setLayoutManager(friendsMomentLayoutManager);
        rvDataContainer.setAdapter(friendsMomentAdapter);
    }

    @Override
    protected void initializeData() {
        user_info = AppLogicHelper.getGlobalUserInfo();
        moment_data = new ArrayList<>();
        // The first load is a refresh of page 1 with the loading view shown.
        requestGetFriendsMoment(true, true);

    }

    /**
     * When is_refresh is true, page 1 is requested and the list is replaced; otherwise curr_page
     * is requested and appended. show_loading only controls whether the loading view appears; both
     * callbacks hide it.
     */
    private void requestGetFriendsMoment(final boolean is_refresh, boolean show_loading){
        if(show_loading){
            showLoading();
        }
        addSubscription(
                HttpUtils.requestGetFriendMoment(
                        user_info.getId(),
                        is_refresh ? 1:curr_page,
                        20)
                        .subscribe(new CommonSubscriber<BasePagingResult<FriendsMomentEntity>>() {
                            @Override
                            public void onError(ExceptionHandle.ResponseThrowable e) {
                                ToastUtils.showShort(e.getMessage());
                                hideLoading();
                                // The refresh header is stopped in a failed state on every error.
                                // A load-more error also marks the adapter's load-more as failed.
                                srlRefresh.finishRefresh(false);
                                if(!is_refresh){
                                    friendsMomentAdapter.loadMoreFail();
                                }
                            }

                            @Override
                            public void onSuccess(BasePagingResult<FriendsMomentEntity> moment_info) {
                                // Example: if the server returns cur_page 2 with page_count 3,
                                // curr_page becomes 3, and since 3 <= 3 loadMoreComplete keeps
                                // load-more open. On page 3, curr_page becomes 4, which is greater
                                // than 3, so loadMoreEnd is called.
                                curr_page = moment_info.getCur_page() + 1;
                                page_count = moment_info.getPage_count();
                                if(is_refresh){
                                    // moment_data is cleared on refresh so that it stays in step
                                    // with the replaceData call below.
                                    moment_data.clear();
                                }
                                moment_data.addAll(moment_info.getData_list());
                                if(curr_page <= page_count) {
                                    friendsMomentAdapter.loadMoreComplete();
                                }else{
                                    friendsMomentAdapter.loadMoreEnd();
                                }
                                if(is_refresh) {
                                    // The same page list that was just added to moment_data
                                    // replaces the adapter rows on refresh or is appended on
                                    // load-more.
                                    friendsMomentAdapter.replaceData(moment_info.getData_list());
                                }else{
                                    friendsMomentAdapter.addData(moment_info.getData_list());
                                }
                                srlRefresh.finishRefresh();
                                hideLoading();
                            }
                        })
        );
    }

    /**
     * Positions outside moment_data are ignored. The first type check that matches picks the
     * screen, and target_id names the item to open.
     */
    private void launchDetail(int pos){
        if(pos < 0 || pos >= moment_data.size()) return;
        final FriendsMomentEntity fm_info = moment_data.get(pos);
        // launch detail;
        if(fm_info.isMood()){
            //心情
            AppRouteUtils.launchMoodDetail(this, fm_info.getTarget_id());
        } else if(fm_info.isProduct()){
            //产品推荐
            AppRouteUtils.launchScenicProductDetail(this, fm_info.getTarget_id());
        } else if(fm_info.isReview()){
            //旅行记忆
            AppRouteUtils.launchReviewDetail(this, fm_info.getTarget_id());
        } else if(fm_info.isArticle()){
            //文章 文字图片
            AppRouteUtils.launchArticleDetail(this, fm_info.getTarget_id());
        } else if(fm_info.isVideo()){
            //视频
            VideoEntity video_entity = new VideoEntity();
            // A video moment opens in a player through a VideoEntity built from the moment. Both
            // id and target_id take the moment's target_id, and the content becomes the title.
            video_entity.setId(fm_info.getTarget_id());
            video_entity.setTarget_id(fm_info.getTarget_id());
            video_entity.setUrl(fm_info.getVideo_url());
            video_entity.setTitle(fm_info.getContent());
            video_entity.setUser_id(fm_info.getUser_id());
            video_entity.setUser_name(fm_info.getUser_name());
            VideoDataHelper.openWithSingleVideo(user_info.getId(), video_entity);
        }
        // The moment is marked browsed even when no type matched. The adapter holds the same
        // object, so notifyItemChanged redraws that row with the new state.
        fm_info.setIsBrowse(true);
        friendsMomentAdapter.notifyItemChanged(pos);
    }
}
