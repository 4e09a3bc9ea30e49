/*
 * Binds VideoEntity rows for a feed list. convert first loads the current user and scaled compound
 * drawables if they are not yet loaded. It then stores the row's views in adapter fields that the
 * private update methods read, so those fields describe only the row bound last and must be
 * assigned before any update method runs. Each bind also sets up an inline player with a fresh
 * GSYVideoOptionBuilder that mutes playback outside full screen, then sizes the video container by
 * orientation. The public notify methods patch a visible row in place from mData and fall back to
 * notifyItemChanged when the row has no view.
 */
package com.allatro.app.module_video.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.VideoEntity;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.lib_project_common.widget.RoundRelativeLayout;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.allatro.app.module_video.R;

import develop.bosco.lib_video.widget.CustomStandardVideoPlayer;

import java.util.List;

public class VideoMainListAdapter extends BaseQuickAdapter<VideoEntity, BaseViewHolder> {

    /**
     * Filled with the player's layout size and appended to the video URL in updateVideoPlayer,
     * where the result is logged.
     */
    private static final String cover_suffix = "?x-oss-process=video/snapshot,t_1,f_png,w_{width},h_{height},m_fast,ar_auto";

    /**
     * Read from preferences on any bind where it is still null. While it stays null,
     * updateConcernStatus shows an unselected follow button.
     */
    private UserInfoEntity user_info;

    /**
     * These view fields are overwritten on every convert call and point at the row being bound, so
     * they are meaningful only during that call.
     */
    private ImageView ivAuthorAvatar;
    private TextView tvAuthorNickName;
    private TextView tvCreateTime;
    private ImageButton ibConcern;

    private TextView tvTitle;

    private TextView tvLocation;
    /**
     * Drawables are created once and shared by every row. Their bounds are set when they are
     * loaded, because setCompoundDrawables draws with the bounds already on the drawable.
     */
    private Drawable drawable_location;

    private TextView tvLikeCount;
    private Drawable drawable_like_normal;
    private Drawable drawable_like_select;

    private TextView tvCollectCount;
    private Drawable drawable_collect_normal;
    private Drawable drawable_collect_select;

    private TextView tvCommentCount;
    private Drawable drawable_comment;

    private TextView tvMoreOptions;

    /**
     * Replaced by a new builder on every bind, so options from one row don't carry over to the
     * next.
     */
    private GSYVideoOptionBuilder gsyVideoOptionBuilder;
    private RoundRelativeLayout rflVideoContainer;
    private CustomStandardVideoPlayer svCoverVideo;

    public VideoMainListAdapter(@Nullable List<VideoEntity> data) {
        super(R.layout.layout_video_data_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoEntity item) {
        //==============================================================================================
        //====初始化参数
        //==============================================================================================
        if (user_info == null) {
            // Retried on each bind until a user is found; once set, this adapter doesn't reload
            // it.
            user_info = UserInfoEntity.getFromPreference();
        }

        if (drawable_location == null){
            drawable_location = mContext.getResources().getDrawable(R.drawable.ic_location_white);
            // Each icon is scaled to 1/1.2 of its intrinsic size and truncated, so a 36px icon
            // gets bounds 0,0,30,30 and a 40px icon gets 33px.
            drawable_location.setBounds(0, 0,(int)(drawable_location.getIntrinsicWidth() / 1.2d), (int) (drawable_location.getIntrinsicHeight() / 1.2d));
        }

        if (drawable_like_normal == null){
            drawable_like_normal = mContext.getResources().getDrawable(R.drawable.ic_mood_list_item_like_normal);
            drawable_like_normal.setBounds(0, 0,(int)(drawable_like_normal.getIntrinsicWidth() / 1.2d), (int) (drawable_like_normal.getIntrinsicHeight() / 1.2d));
        }

        if (drawable_like_select == null){
            drawable_like_select = mContext.getResources().getDrawable(R.drawable.ic_mood_list_item_like_selected);
            drawable_like_select.setBounds(0, 0,(int)(drawable_like_select.getIntrinsicWidth() / 1.2d), (int) (drawable_like_select.getIntrinsicHeight() / 1.2d));
        }

        if (drawable_collect_normal == null){
            drawable_collect_normal = mContext.getResources().getDrawable(R.drawable.ic_mood_list_item_collect_normal);
            drawable_collect_normal.setBounds(0, 0,(int)(drawable_collect_normal.getIntrinsicWidth() / 1.2d), (int) (drawable_collect_normal.getIntrinsicHeight() / 1.2d));
        }

        if (drawable_collect_select == null){
            drawable_collect_select = mContext.getResources().getDrawable(R.drawable.ic_mood_list_item_collect_selected);
            drawable_collect_select.setBounds(0, 0,(int)(drawable_collect_select.getIntrinsicWidth() / 1.2d), (int) (drawable_collect_select.getIntrinsicHeight() / 1.2d));
        }

        if (drawable_comment == null) {
            drawable_comment = mContext.getResources().getDrawable(R.drawable.ic_mood_list_item_comment_normal);
            drawable_comment.setBounds(0, 0,(int)(drawable_comment.getIntrinsicWidth() / 1.2d), (int) (drawable_comment.getIntrinsicHeight() / 1.2d));
        }

        // These assignments must come before the update calls below, which read the fields instead
        // of the holder.
        ivAuthorAvatar = helper.getView(R.id.iv_author_avatar);
        tvAuthorNickName = helper.getView(R.id.tv_author_nickname);
        tvCreateTime = helper.getView(R.id.tv_create_time);
        ibConcern = helper.getView(R.id.ib_concern);
        tvTitle = helper.getView(R.id.tv_text_content);
        tvLocation = helper.getView(R.id.tv_item_location);
        tvLikeCount = helper.getView(R.id.tv_item_like_count);
        tvCommentCount = helper.getView(R.id.tv_item_comment_count);
        tvCollectCount = helper.getView(R.id.tv_item_collect_count);
        tvMoreOptions = helper.getView(R.id.tv_item_more_option);
        rflVideoContainer = helper.getView(R.id.rfl_video_container);
        svCoverVideo = helper.getView(R.id.sv_video);

        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();

        //==============================================================================================
        //====算法
        //==============================================================================================
        updateAuthorAvatar(helper, item);
        updateAuthorNickName(helper, item);
        updateCreateTime(helper, item);
        updateConcernStatus(helper, item);
        updateTitle(helper, item);
        updateLocation(helper, item);
        updateLikeCount(helper, item);
        updateCommentCount(helper, item);
        updateCollectCount(helper, item);

        // The player is built before the container is sized, so the cover size read in
        // updateVideoPlayer comes from the player's own layout params, not from the size chosen in
        // updateVideoLayoutParams.
        updateVideoPlayer(helper, item);
        updateVideoLayoutParams(helper, item);

        //==============================================================================================
        //====Click
        //==============================================================================================
        helper.addOnClickListener(R.id.iv_author_avatar);
        helper.addOnClickListener(R.id.ll_author_container);
        helper.addOnClickListener(R.id.ib_concern);
        helper.addOnClickListener(R.id.tv_item_like_count);
        helper.addOnClickListener(R.id.tv_item_collect_count);
        helper.addOnClickListener(R.id.tv_item_more_option);
        helper.addOnClickListener(R.id.fl_click_area);
    }

    /**
     * 作者头像
     */
    private void updateAuthorAvatar(BaseViewHolder helper, VideoEntity item) {
        if (!TextUtils.isEmpty(item.getAvatar())) {
            // Both branches load through the circle helpers, so a recycled row always gets a new
            // request for its own avatar or for the default.
            GlideImageUtil.loadCircleImageFromInternet(item.getAvatar(), ivAuthorAvatar);
        } else {
            GlideImageUtil.loadCircleImageFromResource(R.drawable.ic_avatar_default, ivAuthorAvatar);
        }
    }

    /**
     * 作者昵称
     */
    private void updateAuthorNickName(BaseViewHolder helper, VideoEntity item) {
        if (!TextUtils.isEmpty(item.getUser_name())) {
            tvAuthorNickName.setText(item.getUser_name());
        } else {
            // An empty name shows a placeholder string resource instead of blank text.
            tvAuthorNickName.setText(R.string.text_never_set_nickname);
        }
    }

    /**
     * 发表时间文本
     */
    private void updateCreateTime(BaseViewHolder helper, VideoEntity item) {
        // The current time is read on each bind, so each row's relative time is measured from when
        // that row is bound. create_time is scaled from seconds to milliseconds.
        long millis = System.currentTimeMillis();
        String formatTimeStr = CommonUtils.getDurationTimeStr(mContext, millis, item.getCreate_time() * 1000L);
        tvCreateTime.setText(formatTimeStr);
    }

    /**
     * 关注状态
     */
    private void updateConcernStatus(BaseViewHolder helper, VideoEntity item) {
        // With no stored user, the button is shown as not followed.
        if (user_info == null) {
            ibConcern.setVisibility(View.VISIBLE);
            ibConcern.setSelected(false);
        } else {
            // On the user's own video the button becomes INVISIBLE rather than GONE, so it keeps
            // its space and the row layout doesn't shift.
            if (user_info.getId() == item.getUser_id()){
                //follow of own
                ibConcern.setVisibility(View.INVISIBLE);
            } else {
                ibConcern.setVisibility(View.VISIBLE);
                ibConcern.setSelected(item.isConcern());
            }
        }
    }

    /**
     * 标题文本
     */
    private void updateTitle(BaseViewHolder helper, VideoEntity item) {
        if (!TextUtils.isEmpty(item.getTitle())) {
            tvTitle.setText(item.getTitle());
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            // An empty title hides the view without clearing its old text, which is replaced the
            // next time a title is shown.
            tvTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 更新所属地
     */
    private void updateLocation(BaseViewHolder helper, VideoEntity item) {

        // City, district and address must all be non-empty, but the text joins only city and
        // address, with no separator. If any of the three is missing, the location is hidden.
        if (!TextUtils.isEmpty(item.getCity()) && !TextUtils.isEmpty(item.getDistrict()) && !TextUtils.isEmpty(item.getAddress())) {
            tvLocation.setVisibility(View.VISIBLE);
            tvLocation.setText(String.format("%s%s", item.getCity(), item.getAddress()));
            tvLocation.setCompoundDrawables(drawable_location, null, null, null);
        } else {
            tvLocation.setVisibility(View.GONE);
        }
    }

    /**
     * 更新点赞
     */
    private void updateLikeCount(BaseViewHolder helper, VideoEntity item) {
        // An empty formatted string falls back to "0". The icon switches between the liked and the
        // normal drawable.
        String likeStr = CommonUtils.formatBigNumber(item.getLike());
        if (!TextUtils.isEmpty(likeStr)) {
            //默认值
            tvLikeCount.setText(likeStr);
        } else {
            //数值为0或null
            tvLikeCount.setText("0");
        }
        tvLikeCount.setCompoundDrawables(item.isLike() ? drawable_like_select : drawable_like_normal, null, null, null);
    }

    /**
     * 更新评论
     */
    private void updateCommentCount(BaseViewHolder helper, VideoEntity item) {
        String commentStr = CommonUtils.formatBigNumber(item.getComment());
        if (!TextUtils.isEmpty(commentStr)) {
            tvCommentCount.setText(commentStr);
        } else {
            tvCommentCount.setText("0");
        }
        // The comment icon is the same in every state.
        tvCommentCount.setCompoundDrawables(drawable_comment, null, null, null);
    }

    /**
     * 更新收藏
     */
    private void updateCollectCount(BaseViewHolder helper, VideoEntity item) {
        String collectStr = CommonUtils.formatBigNumber(item.getCollect());
        if (!TextUtils.isEmpty(collectStr)) {
            tvCollectCount.setText(collectStr);
        } else {
            tvCollectCount.setText("0");
        }
        // Collected items get the selected drawable; the count follows the same empty-to-"0" rule
        // as likes.
        tvCollectCount.setCompoundDrawables(item.isCollect() ? drawable_collect_select : drawable_collect_normal, null, null, null);
    }

    /**
     * 视频播放区域排版规则
     */
    private void updateVideoLayoutParams(BaseViewHolder helper, VideoEntity item) {
        ViewGroup.LayoutParams params = rflVideoContainer.getLayoutParams();
        // Vertical videos get a fixed box from the dimension resources w_250 and h_335. Other
        // videos fill the width at the h_200 height. The params object is changed in place.
        if (item.isOrientationVertical()) {
            params.width = mContext.getResources().getDimensionPixelSize(R.dimen.w_250);
            params.height = mContext.getResources().getDimensionPixelSize(R.dimen.h_335);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = mContext.getResources().getDimensionPixelSize(R.dimen.h_200);
        }
    }

    /**
     * 视频播放
     */
    private void updateVideoPlayer(BaseViewHolder helper, VideoEntity item) {
        // These are layout param values, which can be a fixed pixel size or a constant such as
        // MATCH_PARENT (-1), depending on the layout.
        int cover_width = svCoverVideo.getLayoutParams().width;
        int cover_height = svCoverVideo.getLayoutParams().height;
        String coverUrl = cover_suffix.replace("{width}", String.valueOf(cover_width)).replace("{height}", String.valueOf(cover_height));
        coverUrl = (item.getUrl() + coverUrl);
        LogUtils.iTag(TAG, "cover url = " + coverUrl);
        svCoverVideo.setDefaultCover(R.drawable.bg_picture_default);
        // Sets looping, caching while playing, auto-rotation and a landscape lock in full screen.
        // The play tag is the adapter position as a string, which identifies this row's player.
        gsyVideoOptionBuilder
                .setLooping(true)
                .setIsTouchWiget(false)
                .setUrl(item.getUrl())
                .setCacheWithPlay(true)
                .setRotateViewAuto(true)
                .setLockLand(true)
                .setPlayTag("" + helper.getAdapterPosition())//用于item的选择
                .setShowFullAnimation(true)//全屏动画
                .setNeedLockFull(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // On preparation, playback is muted unless the player is already full
                        // screen, so inline previews play silently.
                        if (!svCoverVideo.isIfCurrentIsFullscreen()) {
                            //静音
                            GSYVideoManager.instance().setNeedMute(true);
                        }
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        // Leaving full screen brings back the muted state for inline playback.
                        super.onQuitFullscreen(url, objects);
                        //退出全屏后静音
                        GSYVideoManager.instance().setNeedMute(true);
                    }

                    @Override
                    public void onClickBlank(String url, Object... objects) {
                        super.onClickBlank(url, objects);
                    }
                }).build(svCoverVideo);
    }

    /**
     * 局部刷新作者关注状态
     *
     * @param position item位置
     */
    public void notifyAuthorConcernStatus(int position) {
        // A visible row is patched directly. When the row has no view or the list isn't attached,
        // notifyItemChanged rebinds it through convert.
        if (getRecyclerView() != null && getRecyclerView().getLayoutManager() != null) {
            View view = getRecyclerView().getLayoutManager().findViewByPosition(position);
            if (view != null) {
                ImageButton ibConcern = view.findViewById(R.id.ib_concern);
                ibConcern.setSelected(mData.get(position).isConcern());
            } else {
                notifyItemChanged(position);
            }
        } else {
            notifyItemChanged(position);
        }
    }

    /**
     * 局部刷新点赞数量
     *
     * @param position item位置
     */
    public void notifyVideoLikeCount(int position) {
        if (getRecyclerView() != null && getRecyclerView().getLayoutManager() != null) {
            View view = getRecyclerView().getLayoutManager().findViewByPosition(position);
            if (view != null) {
                TextView tvLikeCount = view.findViewById(R.id.tv_item_like_count);
                VideoEntity entity = mData.get(position);
                // The text uses String.valueOf, while a full bind formats with formatBigNumber, so
                // large counts can look different until the row is rebound.
                tvLikeCount.setText(String.valueOf(entity.getLike()));
                tvLikeCount.setCompoundDrawables(entity.isLike() ? drawable_like_select : drawable_like_normal, null, null, null);
            } else {
                notifyItemChanged(position);
            }
        } else {
            notifyItemChanged(position);
        }
    }

    /**
     * 局部刷新收藏数量
     *
     * @param position item位置
     */
    public void notifyVideoCollectCount(int position) {
        if (getRecyclerView() != null && getRecyclerView().getLayoutManager() != null) {
            View view = getRecyclerView().getLayoutManager().findViewByPosition(position);
            if (view != null) {
                TextView tvCollectCount = view.findViewById(R.id.tv_item_collect_count);
                VideoEntity entity = mData.get(position);
                // Follows the same patch-or-rebind rule as notifyVideoLikeCount, for the collect
                // count and its drawable.
                tvCollectCount.setText(String.valueOf(entity.getCollect()));
                tvCollectCount.setCompoundDrawables(entity.isCollect() ? drawable_collect_select : drawable_collect_normal, null, null, null);
            } else {
                notifyItemChanged(position);
            }
        } else {
            notifyItemChanged(position);
        }
    }

}
