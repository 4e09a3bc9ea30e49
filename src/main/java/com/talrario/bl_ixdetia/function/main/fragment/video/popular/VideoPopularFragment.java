/*
 * Shows the popular-video list and forwards every user action to VideoPopularPresenter by list
 * index. The presenter comes from initPresenter, views are bound in initializeRes, and
 * initializeData asks the presenter for the first load. After that the presenter pushes results
 * back through the IVideoPopularView callbacks, which turn data indexes into adapter positions by
 * adding the header count. Pull-to-refresh and load-more both call requestVideoData, and share,
 * download and delete choices come back from dialogs built here. Video playback is paused, resumed
 * and released with the fragment's lifecycle.
 */
package com.talrario.bl_ixdetia.function.main.fragment.video.popular;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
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

/**
 * Popular Video Fragment
 */
public class VideoPopularFragment extends BaseMvpFragment<VideoPopularPresenter> implements VideoPopularContract.IVideoPopularView {

    private SmartRefreshLayout srlRefresh;
    private RecyclerView rvVideo;

    /**
     * Created in initializeDataContainer. Each view callback checks it for null, so calls that
     * arrive before setup do nothing.
     */
    private CommonVideoAdapter videoAdapter;

    @Override
    public VideoPopularPresenter initPresenter() {
        return new VideoPopularPresenter(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_video_popular;
    }

    @Override
    protected void initializeRes() {
        // The views must be found before the refresh and list setup below use them.
        srlRefresh = findView(R.id.srl_refresh);
        rvVideo = findView(R.id.rv_video);

        initializeRefresh();
        initializeDataContainer();
    }

    private void initializeRefresh() {
        srlRefresh.setRefreshHeader(new AppRefreshHeader(getCurActivity()));
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh asks for a reload (refresh true) without the separate loading
                // indicator.
                presenter.requestVideoData(true, false);
            }
        });
    }

    private void initializeDataContainer() {
        rvVideo.setLayoutManager(new LinearLayoutManager(getCurActivity()));
        // With no item animator, the partial redraws of like and follow state change in place
        // without the default change animation.
        rvVideo.setItemAnimator(null);
        // Starts with no data; items arrive through updateVideoData. TAG is passed to the adapter
        // as it stands.
        videoAdapter = new CommonVideoAdapter(null, TAG);
        videoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Reaching the end of the list asks for more data as a non-refresh load.
                presenter.requestVideoData(false, false);
            }
        }, rvVideo);
        videoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps are routed by the child view's id. The video area opens the detail screen,
                // and the avatar, name or time open the owner's page. The other buttons follow,
                // like, comment or open the share sheet.
                if (view.getId() == R.id.thumb || view.getId() == R.id.surface_container) {
                    presenter.launchVideoDetail(getCurActivity(), position);
                } else if (view.getId() == R.id.iv_user_avatar || view.getId() == R.id.tv_user_name || view.getId() == R.id.tv_create_time) {
                    presenter.launchUserHomePage(getCurActivity(), position);
                } else if (view.getId() == R.id.ib_concern) {
                    presenter.handleConcernAction(position);
                } else if (view.getId() == R.id.ll_like) {
                    presenter.handleLikeAction(position);
                } else if (view.getId() == R.id.ll_comment) {
                    presenter.handleCommentAction(position);
                } else if (view.getId() == R.id.ib_more_action) {
                    presenter.handleShareAction(getCurActivity(), position);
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
    public void onPause() {
        super.onPause();
        // Playback follows the fragment: paused here, resumed in onResume, and all players
        // released in onDestroy.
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
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public void updateRefreshCompleted() {
        srlRefresh.finishRefresh();
    }

    @Override
    public void updateVideoData(boolean refresh, List<VideoEntity> video_data) {
        if (videoAdapter != null) {
            // refresh replaces all items with the given list; otherwise the list is a new page
            // appended after the current items.
            if (refresh)
                videoAdapter.replaceData(video_data);
            else
                videoAdapter.addData(video_data);
        }
    }

    @Override
    public void updateSingleVideoData(int dataPosition, boolean removed) {
        if (videoAdapter != null) {
            // Presenter indexes count data items only, while adapter positions include header
            // views. Example: with one header, data index 2 is adapter position 3.
            int video_pos = dataPosition + videoAdapter.getHeaderLayoutCount();
            if (removed)
                videoAdapter.remove(video_pos);
            else
                videoAdapter.notifyItemChanged(video_pos);
        }
    }

    @Override
    public void updateSingleVideoConcernData(int dataPosition) {
        if (videoAdapter != null) {
            int video_pos = dataPosition + videoAdapter.getHeaderLayoutCount();
            videoAdapter.regionalRefreshConcernStatus(video_pos);
        }
    }

    @Override
    public void updateSingleVideoLikeData(int dataPosition) {
        if (videoAdapter != null) {
            int video_pos = dataPosition + videoAdapter.getHeaderLayoutCount();
            videoAdapter.regionalRefreshLikeInfo(video_pos);
        }
    }

    @Override
    public void updateLoadMoreDone(boolean enable) {
        if (videoAdapter != null) {
            // true calls loadMoreEnd, so no further pages are requested. false calls
            // loadMoreComplete, so the next scroll to the end can load again.
            if (enable)
                videoAdapter.loadMoreEnd();
            else
                videoAdapter.loadMoreComplete();
        }
    }

    @Override
    public void updateLoadMoreFail() {
        // Marks the load-more footer as failed after a paging error.
        if (videoAdapter != null)
            videoAdapter.loadMoreFail();
    }

    @Override
    public void showShareOptionDialog(final int dataPosition, boolean reportEnable, boolean deleteEnable) {
        // Each option below captures dataPosition, so the chosen action targets the item the sheet
        // was opened for. Copy and download are always offered; report and delete follow the flags
        // passed in.
        ShareOptionDialog2.Builder share_builder = new ShareOptionDialog2.Builder();
        share_builder.setTitleRes(R.string.text_share_with_friend)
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
                .build().show(getFragmentManager());
    }

    @Override
    public void showShareConfirmDialog(int platformType) {
        // Opened after a share download completes, with the platform code carried through
        // showDownloadDialog.
        new ShareConfirmDialog.Builder()
                .setPlatform(platformType)
                .build(getCurActivity())
                .show();
    }

    @Override
    public void showDownloadDialog(String srcFile, String destFile, final boolean isShare, final int platformType) {
        // The download dialog uses the child fragment manager, while the share sheet uses
        // getFragmentManager.
        new DownloadDialog.Builder()
                .setTips(getString(R.string.text_video_saving))
                .setSrcFile(srcFile)
                .setDestFile(destFile)
                .setOnCompleteListener(new DownloadDialog.OnCompleteListener() {
                    @Override
                    public void onCompleted() {
                        // Downloads made for sharing go on to the confirm dialog; plain downloads
                        // only report success.
                        if (isShare) {
                            showShareConfirmDialog(platformType);
                        } else {
                            toastMessage(R.string.text_video_has_been_downloaded);
                        }
                    }
                })
                .build()
                .show(getChildFragmentManager());
    }

    @Override
    public void toastMessage(int message) {
        CustomCenterToast.show(getCurActivity(), message);
    }

    @Override
    public void toastMessage(String message) {
        // Null or empty messages are skipped, so no blank toast appears.
        if (!TextUtils.isEmpty(message))
            CustomCenterToast.show(getCurActivity(), message);
    }
}
