/*
 * Shows a paged, pull-to-refresh list of GainMsgEntity items for the current user, fetched through
 * HttpUtils.requestGetReceiveComments at ten per page. The first load, pull-to-refresh and the
 * adapter's load-more callback all go through requestHarvestData. That method either restarts at
 * page 1 or asks for curr_page, then updates gain_data and the adapter together. gain_data holds
 * the same items in the same order as the adapter, so a clicked row position indexes it directly.
 * Tapping a row's avatar, name or time opens that user's home page. Tapping its source block opens
 * a detail screen chosen by the source's type.
 */
package com.talrario.module_message_center.notification.gain_cnr;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.model.GainMsgEntity;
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
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.talrario.module_message_center.R;
import com.talrario.module_message_center.adapter.CNRHarvestAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseToolbarActivity;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

/**
 * 收到的评论列表
 */
@Route(path = "/module_message_center/CommentOfHarvestActivity")
public class CNRHarvestActivity extends BaseToolbarActivity<CustomToolBar> {
    //组件
    private SmartRefreshLayout srlRefresh;
    private RecyclerView rvDataContainer;

    //适配器
    private CNRHarvestAdapter cnrHarvestAdapter;

    //数据
    private UserInfoEntity user_info;
    /**
     * Holds the adapter's rows in the same order; it is null until initializeData creates it, and
     * requests and clicks read it.
     */
    private List<GainMsgEntity> gain_data;
    /**
     * Next page to ask for on load-more; after each success it becomes the server's reported page
     * plus one.
     */
    private int curr_page = 1;
    /**
     * Total page count from the last successful response; 0 before any response.
     */
    private int page_count = 0;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_comment_of_harvest;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();
        srlRefresh = findView(R.id.srl_refresh);
        rvDataContainer = findView(R.id.rv_data_container);
        // The refresh listener is set before the list is built; neither step depends on loaded
        // data.
        initializeRefresh();
        initializeDataContainer();
    }

    /**
     * 初始化刷新控制器
     */
    private void initializeRefresh(){
        srlRefresh.setRefreshHeader(new AppRefreshHeader(this));
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads page 1 without the loading layer, so the refresh header
                // is the only progress shown.
                requestHarvestData(true,false);
            }
        });
    }

    /**
     * 初始化数据容器
     */
    private void initializeDataContainer(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        DataEmptyView emptyView = new DataEmptyView(this);
        emptyView.setEmptyViewDesc(R.string.text_gain_cnr_is_null);
        // The adapter starts empty; rows arrive only through replaceData and addData in
        // requestHarvestData.
        cnrHarvestAdapter = new CNRHarvestAdapter(null);
        // The load-more callback asks for curr_page and appends it. It is bound to rvDataContainer
        // so the adapter can fire it as the list reaches its end.
        cnrHarvestAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestHarvestData(false,false);
            }
        },rvDataContainer);
        cnrHarvestAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter position equals the index into gain_data because both are filled
                // with the same items in the same order.
                GainMsgEntity gainMsgEntity = gain_data.get(position);
                int view_id = view.getId();
                // Any of the three header views opens the home page of the message's own user_id,
                // and the source block goes through launchDetail.
                if(view_id == R.id.iv_user_avatar || view_id == R.id.tv_user_name || view_id == R.id.tv_create_time){
                    //头像，昵称,时间监听
                    AppRouteUtils.launchUserHomePage(CNRHarvestActivity.this,gainMsgEntity.getUser_id());
                }else if(view_id == R.id.rll_source){
                    //资源
                    launchDetail(position);
                }
            }
        });
        // The adapter shows this view, with text_gain_cnr_is_null, whenever it has no rows.
        cnrHarvestAdapter.setEmptyView(emptyView);
        rvDataContainer.setLayoutManager(layoutManager);
        rvDataContainer.setAdapter(cnrHarvestAdapter);
    }

    @Override
    protected void initializeData() {
        // The global user's id is sent with every page request and passed along when a video is
        // opened.
        user_info = AppLogicHelper.getGlobalUserInfo();
        gain_data = new ArrayList<>();
        // First load asks for page 1 and shows the loading layer.
        requestHarvestData(true,true);
    }

    /**
     * 请求获取的评论列表
     * @param refresh  是否刷新
     * @param has_layer 是否有Layer
     */
    private void requestHarvestData(boolean refresh,boolean has_layer){
        if(has_layer){
            showLoading();
        }
        // A refresh always asks for page 1, otherwise curr_page, with a page size of 10.
        addSubscription(HttpUtils.requestGetReceiveComments(
                user_info.getId(),
                refresh ? 1 : curr_page,
                10)
                .subscribe(new CommonSubscriber<BasePagingResult<GainMsgEntity>>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        //失败
                        srlRefresh.finishRefresh(false);
                        // Both the refresh header and the load-more footer are told of the
                        // failure, whichever path made the request. curr_page and gain_data stay
                        // unchanged, so a retry asks for the same page.
                        cnrHarvestAdapter.loadMoreFail();
                        // The error's message is shown in a centred toast.
                        CustomCenterToast.show(CNRHarvestActivity.this,throwable.getMessage());
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(BasePagingResult<GainMsgEntity> pagingResult) {
                        //成功
                        curr_page = pagingResult.getCur_page() + 1;
                        // page_count is compared with the updated curr_page below to decide
                        // whether more pages remain.
                        page_count = pagingResult.getPage_count();
                        if(refresh){
                            // A refresh drops the old rows, so afterwards gain_data holds only the
                            // returned first page.
                            gain_data.clear();
                        }
                        gain_data.addAll(pagingResult.getData_list());
                        if(refresh){
                            // On refresh the adapter gets the whole list; on load-more only the
                            // new page is appended. Either way the adapter rows and gain_data keep
                            // the same order.
                            cnrHarvestAdapter.replaceData(gain_data);
                        }else {
                            cnrHarvestAdapter.addData(pagingResult.getData_list());
                        }
                        // Example: cur_page 2 and page_count 3 give curr_page 3, which is not
                        // above 3, so load-more stays open. The next success with cur_page 3 gives
                        // 4 > 3, which ends it. An empty result with page_count 0 ends it at once.
                        if(curr_page > page_count){
                            cnrHarvestAdapter.loadMoreEnd();
                        }else {
                            cnrHarvestAdapter.loadMoreComplete();
                        }
                        // The refresh animation is stopped on every success, whichever path made
                        // the request.
                        srlRefresh.finishRefresh();
                        hideLoading();
                    }
                }));
    }

    /**
     * 查看来源详情
     * @param position
     */
    private void launchDetail(int position){
        // A position outside gain_data opens nothing.
        if(position < 0 || position >= gain_data.size()){
            return;
        }
        GainMsgEntity gainMsgEntity = gain_data.get(position);
        // The type checks run in order and the first that holds picks the screen; a source
        // matching none of them opens nothing.
        if(gainMsgEntity.getSource().isMood()){
            //动态
            AppRouteUtils.launchMoodDetail(this,gainMsgEntity.getSource().getSource_id());
        }else if(gainMsgEntity.getSource().isProduct()){
            //景点产品
            AppRouteUtils.launchScenicProductDetail(this,gainMsgEntity.getSource().getSource_id());
        }else if(gainMsgEntity.getSource().isReview()){
            //测评
            AppRouteUtils.launchReviewDetail(this,gainMsgEntity.getSource().getSource_id());
        }else if(gainMsgEntity.getSource().isArticle()){
            //文章
            AppRouteUtils.launchArticleDetail(this,gainMsgEntity.getSource().getSource_id());
        }else if(gainMsgEntity.getSource().isVideo()){
            //视频
            VideoEntity video_entity = new VideoEntity();
            // The source id fills both id and target_id of the single-video entity.
            video_entity.setId(gainMsgEntity.getSource().getSource_id());
            video_entity.setTarget_id(gainMsgEntity.getSource().getSource_id());
            video_entity.setUrl(gainMsgEntity.getSource().getSource_video_url());
            video_entity.setTitle(gainMsgEntity.getSource().getSource_content());
            video_entity.setUser_id(gainMsgEntity.getSource().getSource_user_id());
            video_entity.setUser_name(gainMsgEntity.getSource().getSource_user_name());
            // The video opens with the current user's id and an entity built from the source's
            // url, content and author fields.
            VideoDataHelper.openWithSingleVideo(user_info.getId(), video_entity);
        }
    }
}
