/*
 * Shows a vertical list of followed videos with pull-to-refresh and paged load-more. Every user
 * action runs through the presenter: list gestures and item-child clicks call presenter methods
 * with the item's data position. The presenter then calls back the update and show methods here to
 * change rows, end refresh or load-more, or open dialogs. Shared video playback follows this
 * fragment's lifecycle through GSYVideoManager, paused on pause, resumed on resume and released on
 * destroy. The share option dialog sends each option to the presenter, and the download dialog can
 * lead into a share confirmation.
 */
package com.talrario.bl_ixdetia.function.main.fragment.video.concern;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrario.bl_ixdetia.R;
import com.talrario.bl_ixdetia.adapter.CommonVideoAdapter;
import com.talrario.lib_project_common.model.VideoEntity;
import com.talrario.lib_project_common.widget.AppRefreshHeader;
import com.talrario.lib_project_common.widget.dialog.DownloadDialog;
import com.talrario.lib_project_common.widget.dialog.ShareConfirmDialog;
import com.talrario.lib_project_common.widget.dialog.ShareOptionDialog2;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseMvpFragment;

public class VideoConcernFragment extends BaseMvpFragment<VideoConcernPresenter> implements VideoConcernContract.IVideoConcernView{

    private SmartRefreshLayout srlRefresh;
    private RecyclerView rvVideo;

    /**
     * Stays null until initializeDataContainer runs. Each adapter-based callback below returns
     * early while it is null, so presenter callbacks that arrive earlier are dropped.
     */
    private CommonVideoAdapter videoAdapter;

    @Override
    public VideoConcernPresenter initPresenter() {
        return new VideoConcernPresenter(this);
    }

    @Override
    protected void initializeRes() {
        // Both views must be found before the two setup calls below, which use them.
        srlRefresh = (SmartRefreshLayout) findView(R.id.srl_refresh);
        rvVideo = (RecyclerView) findView(R.id.rv_video);

        initializeRefresh();
        initializeDataContainer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the video that is playing when this page leaves the foreground. Inside
        // VideoMainFragment's pager, resume and pause follow which page is current.
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases all players held by the shared manager once the fragment is gone.
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * 初始化刷新样式
     */
    private void initializeRefresh() {
        srlRefresh.setRefreshHeader(new AppRefreshHeader(getCurActivity()));
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-down asks for the first page again, with reset true and fromLogin false.
                // The header keeps refreshing until the presenter calls updateRefreshCompleted.
                presenter.requestConcernVideoData(true, false);
            }
        });
    }

    /**
     * 初始化数据容器
     */
    private void initializeDataContainer() {
        rvVideo.setLayoutManager(new LinearLayoutManager(getCurActivity()));
        videoAdapter = new CommonVideoAdapter(null);
        videoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Scrolling to the end asks for the next page, with reset false. The presenter
                // answers through updateLoadMoreDone or updateLoadMoreFail.
                presenter.requestConcernVideoData(false, false);
            }
        }, rvVideo);//设置加载更多监听器
        videoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The thumbnail and the player surface open the detail page. The avatar, name and
                // time open the user's home page. Each other branch maps one button to a presenter
                // action, and clicks on any other child view do nothing.
                if (view.getId() == R.id.thumb || view.getId() == R.id.surface_container) {
                    //启动详情页
                    presenter.launchVideoDetail(getCurActivity(), position);
                } else if (view.getId() == R.id.iv_user_avatar
                        || view.getId() == R.id.tv_user_name
                        || view.getId() == R.id.tv_create_time) {
                    presenter.launchUserHomePage(getCurActivity(), position);
                } else if (view.getId() == R.id.ib_concern) {
                    //关注事件处理
                    presenter.handleConcernAction(position);
                } else if (view.getId() == R.id.ll_like) {
                    //点赞事件处理
                    presenter.handleLikeAction(position);
                } else if (view.getId() == R.id.ll_comment) {
                    //评论事件处理
                    presenter.handleCommentAction(position);
                } else if (view.getId() == R.id.ib_more_action) {
                    //分享事件处理
                    presenter.handleShareAction(position);
                }
            }
        });
        rvVideo.setAdapter(videoAdapter);
    }

    @Override
    protected void initializeData() {
        presenter.initializeData();
    }

    @Override
    public void updateRefreshCompleted() {
        srlRefresh.finishRefresh();
    }

    @Override
    public void updateVideoData(boolean clear, List<VideoEntity> videos) {
        if (videoAdapter == null) return;
        if (clear) {
            // clear true, as after a refresh, swaps in the whole list; false appends the next page
            // to the rows already shown.
            videoAdapter.replaceData(videos);
        } else {
            videoAdapter.addData(videos);
        }
    }

    @Override
    public void updateSingleVideoData(int dataPosition, boolean remove) {
        if (videoAdapter == null) return;
        // The presenter counts data items, while item notifications count header views too, so the
        // header count is added. For example, with one header, data position 3 is notified as
        // position 4; with no headers it stays 3.
        int realPosition = dataPosition + videoAdapter.getHeaderLayoutCount();
        if (remove) {
            videoAdapter.remove(realPosition);
        } else {
            videoAdapter.notifyItemChanged(realPosition);
        }
    }

    @Override
    public void updateSingleVideoConcernData(int dataPosition) {
        if (videoAdapter == null) return;
        int realPosition = dataPosition + videoAdapter.getHeaderLayoutCount();
        // Uses the same header offset as updateSingleVideoData, then passes the position to the
        // adapter's concern-status refresh for that row.
        videoAdapter.regionalRefreshConcernStatus(realPosition);
    }

    @Override
    public void updateSingleVideoLikeData(int dataPosition) {
        if (videoAdapter == null) return;
        int realPosition = dataPosition + videoAdapter.getHeaderLayoutCount();
        // Uses the same header offset, passed to the adapter's like-info refresh for that row.
        videoAdapter.regionalRefreshLikeInfo(realPosition);
    }

    @Override
    public void updateLoadMoreDone(boolean isEnd) {
        if (videoAdapter == null) return;
        if (isEnd) {
            // isEnd marks the last page so load-more stops firing; otherwise it completes so the
            // next scroll to the end can load again.
            videoAdapter.loadMoreEnd();
        } else {
            videoAdapter.loadMoreComplete();
        }
    }

    @Override
    public void updateLoadMoreFail() {
        if (videoAdapter == null) return;
        videoAdapter.loadMoreFail();
    }

    @Override
    public void showShareOptionDialog(final int dataPosition, boolean reportEnable, boolean deleteEnable) {
        new ShareOptionDialog2.Builder()
                .setTitleRes(R.string.text_share_with_friend)
                .clickDismiss(true)
                .cancelOutside(true)
                .copyEnable(true)
                .downloadEnable(true)
                .reportEnable(reportEnable)
                .deleteEnable(deleteEnable)
                .setOnShareOptionClickListener(new ShareOptionDialog2.OnShareOptionClickListener() {
                    @Override
                    public void onWechatFriend() {
                        presenter.handleShareWechatFriend(getCurActivity(), dataPosition);
                    }

                    @Override
                    public void onWechatMoment() {
                        presenter.handleShareWechatMoment(dataPosition);
                    }

                    @Override
                    public void onQQFriend() {
                        presenter.handleShareQQ(dataPosition);
                    }

                    @Override
                    public void onQQZone() {
                        presenter.handleShareQQZone(dataPosition);
                    }

                    @Override
                    public void onCopy() {
                        presenter.handleCopyLink(getCurActivity(), dataPosition);
                    }

                    @Override
                    public void onCollect() {
                        presenter.handleCollectAction(dataPosition);
                    }

                    @Override
                    public void onDownload() {
                        presenter.handleDownload(dataPosition);
                    }

                    @Override
                    public void onReport() {
                        presenter.launchInformant(getCurActivity(), dataPosition);
                    }

                    @Override
                    public void onDelete() {
                        presenter.handleDeleteAction(dataPosition);
                    }
                })
                .build()
                .show(getFragmentManager());
    }

    @Override
    public void showShareConfirmDialog(int platform) {
        // Builds the confirmation for the given share platform with the current activity and shows
        // it at once.
        new ShareConfirmDialog.Builder().setPlatform(platform).build(getCurActivity()).show();
    }

    @Override
    public void showDownloadDialog(String srcFile, String destFile, final boolean isShare, final int platform) {
        new DownloadDialog.Builder()
                .setTips(getString(R.string.text_video_saving))
                .setSrcFile(srcFile)
                .setDestFile(destFile)
                .setOnCompleteListener(new DownloadDialog.OnCompleteListener() {
                    @Override
                    public void onCompleted() {
                        if (isShare) {
                            showShareConfirmDialog(platform);
                        } else {
                            toastMessage(R.string.text_video_has_been_downloaded);
                        }
                    }
                }).build().show(getChildFragmentManager());
    }

    @Override
    public void toastMessage(@StringRes int remindMessageRes) {
        CustomCenterToast.show(getCurActivity(), remindMessageRes);
    }

    @Override
    public void toastMessage(String remindMessage) {
        CustomCenterToast.show(getCurActivity(), remindMessage);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_video_concern;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }
}
