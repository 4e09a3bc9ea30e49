/*
 * Binds each VideoEntity into a full-screen detail row. On its first call convert captures shared
 * state; on every call it runs a fixed series of update methods that fill the avatar, name, follow
 * button, location, relative time, title, counts and player, then registers the child click ids.
 * The relative-time base, the current user and the avatar transform are captured once and reused
 * for every later row. The public regionalRefresh and startVideo methods reach a laid-out row
 * through the RecyclerView's layout manager and touch only that row's views; they do nothing when
 * the row has no view.
 */
package com.allatro.app.module_video.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.VideoEntity;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideCircleTransform;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.allatro.app.module_video.R;
import com.allatro.app.module_video.widget.SampleDYVideoPlayer;

import java.util.List;

public class VideoDetailListAdapter extends BaseQuickAdapter<VideoEntity, BaseViewHolder> {

    /**
     * Guards the one-time setup in convert; once true, curr_millis, user_info and transform keep
     * the values captured on the first bind.
     */
    private boolean isInit = false;

    /**
     * Reference time for every row's relative-time label, so all rows are measured against the
     * first bind rather than the moment each row is bound.
     */
    private long curr_millis;

    private UserInfoEntity user_info;

    private GlideCircleTransform transform;

    public VideoDetailListAdapter(@Nullable List<VideoEntity> data) {
        super(R.layout.layout_video_detail_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoEntity item) {
        // Runs on the first bind only. The circle transform draws a white stroke of width 1.0 and
        // is shared by every avatar load in updateUserAvatar.
        if (!isInit) {
            curr_millis = System.currentTimeMillis();
            user_info = AppLogicHelper.getGlobalUserInfo();
            transform = new GlideCircleTransform.Builder()
                    .setUseStroke(true)
                    .setStrokeWidth(1.0f)
                    .setStrokeColor(Color.WHITE).build();
            isInit = true;
        }
        // Each update method writes its own views in both the filled and the empty case, so a
        // recycled row never keeps values from the item it showed before.
        updateUserAvatar(helper, item);
        updateUserName(helper, item);
        updateConcernStatus(helper, item);
        updateLocation(helper, item);
        updateCreateTime(helper, item);
        updateContent(helper, item);
        updateLikeInfo(helper, item);
        updateCommentCount(helper, item);
        updateShareCount(helper, item);
        updateVideo(helper, item);
        // These ids are reported through the base adapter's child-click listener, and the host
        // tells the taps apart by view id.
        helper.addOnClickListener(R.id.iv_user_avatar);
        helper.addOnClickListener(R.id.tv_user_name);
        helper.addOnClickListener(R.id.ib_concern);
        helper.addOnClickListener(R.id.tv_like);
        helper.addOnClickListener(R.id.tv_comment);
        helper.addOnClickListener(R.id.tv_share);
        helper.addOnClickListener(R.id.tv_location);
    }

    /**
     * 更新用户头像
     */
    private void updateUserAvatar(BaseViewHolder helper, VideoEntity item){
        ImageView iv_user_avatar = helper.getView(R.id.iv_user_avatar);
        // With no avatar URL the default drawable is set directly, so a recycled row doesn't keep
        // the previous user's picture.
        if (!TextUtils.isEmpty(item.getAvatar())){
            GlideImageUtil.loadImageFromInternet(item.getAvatar(), R.drawable.ic_avatar_default, iv_user_avatar, transform);
        } else {
            iv_user_avatar.setImageResource(R.drawable.ic_avatar_default);
        }
    }

    /**
     * 用户呢称
     */
    private void updateUserName(BaseViewHolder helper, VideoEntity item){
        TextView tv_user_name = helper.getView(R.id.tv_user_name);
        if (!TextUtils.isEmpty(item.getUser_name())){
            // A name "bob" is shown as "@bob"; an empty name clears the text.
            tv_user_name.setText(String.format("@%s", item.getUser_name()));
        } else {
            tv_user_name.setText("");
        }
    }

    /**
     * 更新关注状态
     */
    private void updateConcernStatus(BaseViewHolder helper, VideoEntity item){
        ImageButton ib_concern = helper.getView(R.id.ib_concern);
        // Compares against the user captured on the first bind and hides the button on that user's
        // own videos; for other authors the selected state mirrors isConcern.
        if (item.getUser_id() == user_info.getId()) {
            ib_concern.setVisibility(View.GONE);
        } else {
            ib_concern.setSelected(item.isConcern());
            ib_concern.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新地址
     */
    private void updateLocation(BaseViewHolder helper, VideoEntity item){
        TextView tv_location = helper.getView(R.id.tv_location);
        if (TextUtils.isEmpty(item.getPlace())){
            tv_location.setText("");
            tv_location.setVisibility(View.GONE);
        } else {
            tv_location.setText(item.getPlace());
            tv_location.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新用户发布时间
     */
    private void updateCreateTime(BaseViewHolder helper, VideoEntity item) {
        TextView tv_create_time = helper.getView(R.id.tv_create_time);
        // create_time is multiplied by 1000, so it is taken as seconds and compared with
        // curr_millis in milliseconds; 1,700,000,000 becomes 1,700,000,000,000 ms.
        tv_create_time.setText(CommonUtils.getDurationTimeStr(mContext, curr_millis, item.getCreate_time() * 1000L));
    }

    /**
     * 更新视频标题
     */
    private void updateContent(BaseViewHolder helper, VideoEntity item){
        TextView tv_content = helper.getView(R.id.tv_content);
        if (!TextUtils.isEmpty(item.getTitle())){
            tv_content.setText(item.getTitle());
        } else {
            tv_content.setText("");
        }
    }

    /**
     * 更新点赞数量
     */
    private void updateLikeInfo(BaseViewHolder helper, VideoEntity item) {
        TextView tv_like = helper.getView(R.id.tv_like);
        // The count text comes from getCountStr, and setSelected drives the liked appearance.
        tv_like.setText(CommonUtils.getCountStr(item.getLike()));
        tv_like.setSelected(item.isLike());
    }

    /**
     * 更新评论数量
     */
    private void updateCommentCount(BaseViewHolder helper, VideoEntity item) {
        TextView tv_comment = helper.getView(R.id.tv_comment);
        tv_comment.setText(CommonUtils.getCountStr(item.getComment()));
    }

    /**
     * 更新分享数量
     */
    private void updateShareCount(BaseViewHolder helper, VideoEntity item) {
        TextView tv_share = helper.getView(R.id.tv_share);
        tv_share.setText(CommonUtils.getCountStr(item.getShare()));
    }

    /**
     * 更新视频内容
     */
    private void updateVideo(BaseViewHolder helper, VideoEntity item) {
        ProgressBar pb_progress = helper.getView(R.id.pb_progress);
        FrameLayout fl_player = helper.getView(R.id.fl_player);
        ImageView iv_cover = helper.getView(R.id.iv_cover);
        SampleDYVideoPlayer svp_player = helper.getView(R.id.svp_player);
        //为播放器尺寸赋值
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int screen_width = dm.widthPixels;
        int screen_height = dm.heightPixels;
        // Vertical videos fill the whole screen. Other videos take the full screen width and a
        // height derived from the video's own aspect ratio.
        if (item.isOrientationVertical()) {
            svp_player.getLayoutParams().width = screen_width;
            svp_player.getLayoutParams().height = screen_height;
        } else {
            // A zero width would divide by zero, so the size is left untouched and the recycled
            // player keeps whatever size it had.
            if (item.getWidth() != 0) {
                // Example: a 1280x720 video gives 720/1280 = 0.5625, so on a 1080px-wide screen
                // the player becomes 1080 x 607 after truncation.
                float width_height_scale = (float) item.getHeight() * 1.0f / (float) item.getWidth();
                svp_player.getLayoutParams().width = screen_width;
                svp_player.getLayoutParams().height = (int) ((float) screen_width * width_height_scale);
            }
        }

        // With no cover, one is built by appending a snapshot query to the video URL, with the
        // video's width and height filled in. It is stored back into item so later binds reuse it.
        if (TextUtils.isEmpty(item.getCover())) {
            String coverUrl = item.getUrl() + "?x-oss-process=video/snapshot,t_1,f_png,w_{width},h_{height},m_fast,ar_auto";
            double width = 1.0f * item.getWidth();
            double height = 1.0f * item.getHeight();
            item.setCover(coverUrl.replace("{width}", String.valueOf((int) width)).replace("{height}", String.valueOf((int) height)));
        }

        //设置封面
        svp_player.loadCover(item.getCover());
        // The position and TAG mark this player with its row, so the player library can tell which
        // list row is playing.
        svp_player.setPlayPosition(helper.getAdapterPosition());
        svp_player.setPlayTag(TAG);
        svp_player.setUp(item.getUrl(), true, "");

        // Each bind sets a listener that logs the progress value and copies it into this row's
        // pb_progress.
        svp_player.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                LogUtils.dTag(TAG, "progress = " + progress);
                pb_progress.setProgress(progress);
            }
        });
    }

    /**
     * 局部刷新关注状态
     *
     * @param position item位置
     */
    public void regionalRefreshConcernStatus(int position) {
        // Changes only the visible row's button. If the layout manager has no view at position,
        // nothing happens and the button shows the new state only after a full bind.
        if (getRecyclerView() != null && getRecyclerView().getLayoutManager() != null) {
            View view = getRecyclerView().getLayoutManager().findViewByPosition(position);
            if (view != null) {
                ImageView iv_concern = view.findViewById(R.id.ib_concern);
                iv_concern.setSelected(getData().get(position).isConcern());
            }
        }
    }

    /**
     * 局部刷新点赞信息
     *
     * @param position item位置
     */
    public void regionalRefreshLikeInfo(int position) {
        if (getRecyclerView() != null && getRecyclerView().getLayoutManager() != null) {
            View view = getRecyclerView().getLayoutManager().findViewByPosition(position);
            if (view != null) {
                TextView tv_like = view.findViewById(R.id.tv_like);
                tv_like.setSelected(getData().get(position).isLike());
                // Unlike updateLikeInfo, this writes the raw count with String.valueOf instead of
                // getCountStr.
                tv_like.setText(String.valueOf(getData().get(position).getLike()));
            }
        }
    }

    /**
     * 启动视频播放
     *
     * @param position item位置
     */
    public void startVideo(int position) {
        // Nothing starts when the row at position has no laid-out view.
        if (getRecyclerView() != null && getRecyclerView().getLayoutManager() != null) {
            View view = getRecyclerView().getLayoutManager().findViewByPosition(position);
            if (view != null) {
                SampleDYVideoPlayer player = view.findViewById(R.id.svp_player);
                player.startPlayLogic();
            }
        }
    }

}
