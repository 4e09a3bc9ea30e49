/*
 * Shows the home feed's video list in a RecyclerView and implements the video view contract. Taps
 * on row children are routed by view id to the presenter with the row's data position, and the
 * presenter calls back to replace, append, redraw or remove rows and to drive the load-more
 * footer. The shared video player is paused, resumed and released along with the fragment's
 * lifecycle. A parent fragment that implements IRefreshParent triggers reloads through callRefresh
 * and is told when a refresh finishes, while share, download and confirmation dialogs are built
 * here on demand.
 */
package com.talrario.bl_ixdetia.function.main.fragment.home_new.video;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrario.bl_ixdetia.R;
import com.talrario.bl_ixdetia.adapter.CommonVideoAdapter;
import com.talrario.lib_project_common.base.IRefreshChild;
import com.talrario.lib_project_common.base.IRefreshParent;
import com.talrario.lib_project_common.model.VideoEntity;
import com.talrario.lib_project_common.widget.dialog.DownloadDialog;
import com.talrario.lib_project_common.widget.dialog.ShareConfirmDialog;
import com.talrario.lib_project_common.widget.dialog.ShareOptionDialog2;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseMvpFragment;

public class HomeVideoFragment extends BaseMvpFragment<HomeVideoPresenter> implements HomeVideoContract.IHomeVideoView,IRefreshChild {

    private RecyclerView rvVideo;

    /**
     * Null until initializeRes runs, which is why every update method checks it first.
     */
    private CommonVideoAdapter videoAdapter;

    @Override
    public HomeVideoPresenter initPresenter() {
        return new HomeVideoPresenter(this);
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Player state lives in the static GSYVideoManager, so it is paused and resumed together
        // with this fragment.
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
        // Releases all video players held by GSYVideoManager when the fragment is destroyed.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected void initializeRes() {
        rvVideo = (RecyclerView) findView(R.id.rv_data);
        initializeDataContainer();
    }

    private void initializeDataContainer() {
        rvVideo.setLayoutManager(new LinearLayoutManager(getCurActivity()));
        // The adapter starts without data; the first page arrives through updateVideoData.
        videoAdapter = new CommonVideoAdapter(null);
        videoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more asks the presenter for the next page without a refresh and without the
                // loading indicator.
                presenter.requestVideoData(false,false);
            }
        },rvVideo);
        videoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks are matched by view id; the position given by BaseQuickAdapter
                // excludes headers, so it is passed to the presenter as a data position.
                if(view.getId() == R.id.thumb||view.getId() == R.id.surface_container){
                    presenter.launchVideoDetail(getCurActivity(),position);
                    return;
                }
                if(view.getId() == R.id.iv_user_avatar||view.getId() == R.id.tv_user_name||view.getId() == R.id.tv_create_time){
                    presenter.launchUserHomePage(getCurActivity(),position);
                    return;
                }
                if(view.getId() == R.id.ib_concern){
                    presenter.handleConcernAction(position);
                    return;
                }
                if(view.getId() == R.id.ll_like){
                    presenter.handleLikeAction(position);
                    return;
                }
                if(view.getId() == R.id.ll_comment){
                    presenter.handleCommentAction(position);
                    return;
                }
                // The more button opens the share options through the presenter.
                if(view.getId() == R.id.ib_more_action){
                    presenter.handleShareAction(getCurActivity(),position);
                    return;
                }
            }
        });
        // Shown while the adapter holds no data.
        videoAdapter.setEmptyView(R.layout.layout_data_empty_view);
        rvVideo.setAdapter(videoAdapter);
    }

    @Override
    protected void initializeData() {
        presenter.initializeData();
    }

    @Override
    public void updateRefreshCompleted() {
        // Completion is reported only to a parent that implements IRefreshParent; otherwise
        // nothing happens.
        if(getParentFragment()!=null&&getParentFragment() instanceof IRefreshParent){
            ((IRefreshParent)getParentFragment()).onRefreshCompleted();
        }
    }

    @Override
    public void updateVideoData(boolean refresh, List<VideoEntity> videoes) {
        if(videoAdapter!=null){
            if(refresh){
                videoAdapter.replaceData(videoes);
            }
            else{
                videoAdapter.addData(videoes);
            }
        }
    }

    @Override
    public void updateSingleVideoData(int dataPosition, boolean isDeleted) {
        if(videoAdapter!=null){
            // Presenter positions count data items only, so the header count is added to get the
            // adapter position; with one header, data position 2 becomes row 3.
            dataPosition += videoAdapter.getHeaderLayoutCount();
            if(isDeleted){
                // Deletions remove the row; any other change just redraws it.
                videoAdapter.remove(dataPosition);
            }
            else{
                videoAdapter.notifyItemChanged(dataPosition);
            }
        }
    }

    @Override
    public void updateSingleVideoConcernInfo(int dataPosition) {
        if(videoAdapter!=null){
            dataPosition += videoAdapter.getHeaderLayoutCount();
            videoAdapter.regionalRefreshConcernStatus(dataPosition);
        }
    }

    @Override
    public void updateSingleVideoLikeInfo(int dataPosition) {
        if(videoAdapter!=null){
            dataPosition += videoAdapter.getHeaderLayoutCount();
            videoAdapter.regionalRefreshLikeInfo(dataPosition);
        }
    }

    @Override
    public void updateLoadMoreDone(boolean loadMoreEnd) {
        if(videoAdapter!=null){
            if(loadMoreEnd){
                // loadMoreEnd shows the end footer and stops further load-more calls, while
                // loadMoreComplete lets the next one fire.
                videoAdapter.loadMoreEnd();
            }
            else{
                videoAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void updateLoadMoreFail() {
        if(videoAdapter!=null){
            videoAdapter.loadMoreFail();
        }
    }

    @Override
    public void showShareOptionDialog(final int dataPosition, boolean hideCollectAndCommentAction, boolean showDeleteIfNeed) {
        // Every option calls the presenter with the same data position; the second flag turns on
        // reporting and the third deletion.
        new ShareOptionDialog2.Builder()
                .setTitleRes(R.string.text_share_with_friend)
                .clickDismiss(true)
                .cancelOutside(true)
                .copyEnable(true)
                .downloadEnable(true)
                .reportEnable(hideCollectAndCommentAction)
                .deleteEnable(showDeleteIfNeed)
                .setOnShareOptionClickListener(new ShareOptionDialog2.OnShareOptionClickListener() {
                    @Override
                    public void onWechatFriend() {
                        presenter.handleShareWechatFriend(getCurActivity(),dataPosition);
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
                        presenter.launchInformant(getCurActivity(),dataPosition);
                    }

                    @Override
                    public void onDelete() {
                        presenter.handleDeleteAction(dataPosition);
                    }

                }).build().show(getFragmentManager());
    }

    @Override
    public void showShareConfirmDialog(int platform) {
        new ShareConfirmDialog.Builder()
                .setPlatform(platform)
                .build(getCurActivity())
                .show();
    }

    @Override
    public void showDownloadDialog(String sourcePath, String destPath, final boolean isShare, final int platform) {
        // When saving finishes, a share continues to the platform's confirmation dialog, while a
        // plain download shows a toast.
        new DownloadDialog.Builder()
                .setTips(getString(R.string.text_video_saving))
                .setSrcFile(sourcePath)
                .setDestFile(destPath)
                .setOnCompleteListener(new DownloadDialog.OnCompleteListener() {
                    @Override
                    public void onCompleted() {
                        if(isShare){
                            showShareConfirmDialog(platform);
                            return;
                        }
                        toastMessage(R.string.text_video_has_been_downloaded);
                    }
                }).build().show(getChildFragmentManager());
    }

    @Override
    public void toastMessage(@StringRes int resRefId) {
        CustomCenterToast.show(getCurActivity(),resRefId);
    }

    @Override
    public void toastMessage(String message) {
        // Null or empty messages are skipped, so errors without text show no toast.
        if(!TextUtils.isEmpty(message)){
            CustomCenterToast.show(getCurActivity(),message);
        }
    }

    @Override
    public void callRefresh() {
        // Called by the parent refresh container; reloads the list without the loading indicator.
        presenter.refreshAllData(false);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_layout_recycler_list;
    }

}
