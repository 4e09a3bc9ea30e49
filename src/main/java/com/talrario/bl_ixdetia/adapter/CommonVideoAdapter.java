/*
 * Binds a list of video posts into a fixed row layout, filling each row's avatar, name, relative
 * time, follow button, title, player, location, like preview and counters from a VideoEntity.
 * convert runs once per row bind and hands each part of the row to a private update method in
 * turn, then registers the row's tappable children with the adapter's child-click mechanism. The
 * first bind captures a reference time, the global user info and a circle transform, which every
 * later bind shares. The two public regionalRefresh methods update only the follow or like widgets
 * of a row that is already on screen, without a full rebind.
 */
package com.talrario.bl_ixdetia.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.VideoEntity;
import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideCircleTransform;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.lib_project_common.widget.RoundRelativeLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.allatro.app.module_video.widget.SampleListVideoPlayer;

import java.util.List;

public class CommonVideoAdapter extends BaseQuickAdapter<BaseLogicBean, BaseViewHolder> {
    /**
     * Handed to each row's player as its play tag; defaults to the class's simple name unless the
     * two-argument constructor replaces it.
     */
    private String tag = CommonVideoAdapter.class.getSimpleName();
    /**
     * Guards the one-time setup in convert, so the three fields below are filled by the first bind
     * and reused afterwards.
     */
    private boolean isInit = false;

    /**
     * Reference time for all "time ago" labels, fixed at the first bind, so labels are measured
     * against that moment rather than the current time.
     */
    private long curr_millis;
    /**
     * Captured once; a change of global user after the first bind is not seen by
     * updateConcernStatus on this adapter.
     */
    private UserInfoEntity user_info;
    private GlideCircleTransform circleTransform;

    public CommonVideoAdapter(@Nullable List<BaseLogicBean> data) {
        super(R.layout.layout_common_video_item, data);
    }

    public CommonVideoAdapter(@Nullable List<BaseLogicBean> data, String tag) {
        this(data);
        this.tag = tag;
    }

    @Override
    protected void convert(BaseViewHolder holder, BaseLogicBean item) {
        // This static player setting is applied on every bind, before the row is filled.
        GSYVideoType.setShowType(4);

        if (!isInit) {
            curr_millis = System.currentTimeMillis();
            user_info = AppLogicHelper.getGlobalUserInfo();
            circleTransform = new GlideCircleTransform.Builder()
                    .setUseStroke(true)
                    .setStrokeWidth(1.0f)
                    .setStrokeColor(Color.WHITE)
                    .build();

            isInit = true;
        }

        // Every item is cast to VideoEntity, so the list must hold only VideoEntity instances or
        // the cast throws.
        VideoEntity video = (VideoEntity) item;
        updateUserAvatar(holder, video);
        updateUserName(holder, video);
        updateCreateTime(holder, video);
        updateConcernStatus(holder, video);
        updateContent(holder, video);
        updateVideo(holder, video);
        updateLocation(holder, video);
        updateLikeTipsInfo(holder, video);
        updateCommentCount(holder, video);
        updateLikeInfo(holder, video);

        // Registered child views report taps through the adapter's item-child click listener, not
        // through an item click.
        holder.addOnClickListener(R.id.iv_user_avatar);
        holder.addOnClickListener(R.id.tv_user_name);
        holder.addOnClickListener(R.id.tv_create_time);
        holder.addOnClickListener(R.id.ib_concern);
        holder.addOnClickListener(R.id.ll_like);
        holder.addOnClickListener(R.id.ll_comment);
        holder.addOnClickListener(R.id.ib_more_action);
    }

    private void updateUserAvatar(BaseViewHolder holder, VideoEntity video) {
        ImageView x_iv_user_avatar = holder.getView(R.id.iv_user_avatar);
        if (!TextUtils.isEmpty(video.getAvatar())) {
            GlideImageUtil.loadCircleImageFromInternet(video.getAvatar(), x_iv_user_avatar);
        } else{
            x_iv_user_avatar.setImageResource(R.drawable.ic_avatar_default);
        }
    }

    private void updateUserName(BaseViewHolder holder, VideoEntity video) {
        TextView x_tv_user_name = holder.getView(R.id.tv_user_name);
        if (!TextUtils.isEmpty(video.getUser_name())) {
            x_tv_user_name.setText(video.getUser_name());
        } else {
            x_tv_user_name.setText("");
        }
    }

    private void updateCreateTime(BaseViewHolder holder, VideoEntity video) {
        TextView x_tv_create_time = holder.getView(R.id.tv_create_time);
        // create_time is multiplied by 1000 to get milliseconds, e.g. 1,700,000,000 becomes
        // 1,700,000,000,000, before being compared with curr_millis.
        x_tv_create_time.setText(CommonUtils.getDurationTimeStr(mContext, curr_millis, video.getCreate_time() * 1000L));
    }

    private void updateConcernStatus(BaseViewHolder holder, VideoEntity video) {
        ImageButton x_ib_concern = holder.getView(R.id.ib_concern);
        // The follow button is hidden on the viewer's own posts; otherwise its selected state
        // shows whether the author is followed.
        if (video.getUser_id() == user_info.getId()) {
            x_ib_concern.setVisibility(View.GONE);
        } else {
            x_ib_concern.setVisibility(View.VISIBLE);
            x_ib_concern.setSelected(video.isConcern());
        }
    }

    private void updateContent(BaseViewHolder holder, VideoEntity video) {
        TextView x_tv_content = holder.getView(R.id.tv_content);
        if (!TextUtils.isEmpty(video.getTitle())) {
            x_tv_content.setText(video.getTitle());
            x_tv_content.setVisibility(View.VISIBLE);
        } else {
            x_tv_content.setText("");
            x_tv_content.setVisibility(View.GONE);
        }
    }

    private void updateVideo(BaseViewHolder holder, VideoEntity video) {
        RoundRelativeLayout x_rrl_video = holder.getView(R.id.rrl_video);
        SampleListVideoPlayer x_scv_player = holder.getView(R.id.scv_player);
        // Vertical videos get a fixed box; other videos span the screen width minus a w_22 margin
        // on each side, e.g. 1080 px minus 2 × 33 px gives 1014 px, with a fixed w_176 height.
        if (video.isOrientationVertical()) {
            x_rrl_video.getLayoutParams().width  = mContext.getResources().getDimensionPixelSize(R.dimen.w_190);
            x_rrl_video.getLayoutParams().height = mContext.getResources().getDimensionPixelSize(R.dimen.h_240);
        } else {
            int parentWidth = mContext.getResources().getDisplayMetrics().widthPixels
                    - mContext.getResources().getDimensionPixelSize(R.dimen.w_22) * 2;
            x_rrl_video.getLayoutParams().width  = parentWidth;
            x_rrl_video.getLayoutParams().height = mContext.getResources().getDimensionPixelSize(R.dimen.w_176);
        }

        // With no cover, a cover URL is built from the video URL and the query template, with
        // width and height scaled to 80%, e.g. 1080 × 1920 becomes 864 × 1536 after truncation to
        // int.
        if (TextUtils.isEmpty(video.getCover())) {
            String target_url = video.getUrl() + "?x-oss-process=video/snapshot,t_1,f_png,w_{width},h_{height},m_fast,ar_auto";

            float reducePixel = 0.80f;
            double target_width  = video.getWidth()  * reducePixel;
            double target_height = video.getHeight() * reducePixel;

            target_url = target_url.replace("{width}", String.valueOf((int) target_width));
            target_url = target_url.replace("{height}", String.valueOf((int) target_height));

            // Writing the built URL back into the entity means later binds of the same item skip
            // this block and reuse it.
            video.setCover(target_url);
        }

        // The cover is requested at the box size just set above, so the branch on orientation must
        // run first.
        x_scv_player.loadCover(video.getCover(), x_rrl_video.getLayoutParams().width, x_rrl_video.getLayoutParams().height);
        // The player receives the row's adapter position along with the tag, tying it to this row.
        x_scv_player.setPlayPosition(holder.getAdapterPosition());
        x_scv_player.setPlayTag(tag);
        x_scv_player.setUp(video.getUrl(), true, "");
        holder.addOnClickListener(R.id.thumb);
        holder.addOnClickListener(R.id.surface_container);
    }

    private void updateLocation(BaseViewHolder holder, VideoEntity video) {
        TextView x_tv_location = holder.getView(R.id.tv_location);
        // City and place are joined with "·": "A" and "B" give "A·B", only a place gives "B", and
        // neither hides the view.
        String location = TextUtils.isEmpty(video.getCity()) ? "" : video.getCity();
        if (!TextUtils.isEmpty(video.getPlace())) {
            location += (location.isEmpty() ? "" : "·") + video.getPlace();
        }
        if (!TextUtils.isEmpty(location)) {
            x_tv_location.setText(location);
            x_tv_location.setVisibility(View.VISIBLE);
        } else {
            x_tv_location.setText("");
            x_tv_location.setVisibility(View.GONE);
        }
    }

    private void updateLikeTipsInfo(BaseViewHolder holder, VideoEntity video) {
        TextView  x_tv_like_tips    = holder.getView(R.id.tv_like_tips);
        ImageView[] x_iv_like_avatars =  {
                holder.getView(R.id.iv_like_avatar_1),
                holder.getView(R.id.iv_like_avatar_2),
                holder.getView(R.id.iv_like_avatar_3),
        };
        // The preview needs a positive like count and at least one avatar URL; otherwise all three
        // avatar slots and the tips line are hidden.
        if (video.getLike() > 0 && !video.getLike_avatar_list().isEmpty()) {
            for (int i = 0 ; i < x_iv_like_avatars.length; i++) {
                // Up to three avatars are shown in order, e.g. a list of two fills slots 0 and 1
                // and hides slot 2; entries past the third are ignored.
                if (i < video.getLike_avatar_list().size()) {
                    String avatar = video.getLike_avatar_list().get(i);
                    x_iv_like_avatars[i].setVisibility(View.VISIBLE);
                    GlideImageUtil.loadImageFromInternet(avatar, R.drawable.ic_avatar_default, x_iv_like_avatars[i], circleTransform);
                } else {
                    x_iv_like_avatars[i].setVisibility(View.GONE);
                }
            }
            x_tv_like_tips.setVisibility(View.VISIBLE);
            // The braces are escaped because replaceAll treats its first argument as a regular
            // expression; the literal {like_count} in the string resource becomes the like count.
            x_tv_like_tips.setText(mContext.getString(R.string.text_detail_like_tips).replaceAll("\\{like_count\\}", String.valueOf(video.getLike())));
        } else {
            x_iv_like_avatars[0].setVisibility(View.GONE);
            x_iv_like_avatars[1].setVisibility(View.GONE);
            x_iv_like_avatars[2].setVisibility(View.GONE);
            x_tv_like_tips.setVisibility(View.GONE);
        }
    }

    private void updateCommentCount(BaseViewHolder holder, VideoEntity video) {
        TextView x_tv_comment_count = holder.getView(R.id.tv_comment_count);
        x_tv_comment_count.setText(CommonUtils.getCountStr(video.getComment()));
    }

    private void updateLikeInfo(BaseViewHolder holder, VideoEntity video) {
        ImageView x_iv_like_marker = holder.getView(R.id.iv_like_marker);
        TextView  x_tv_like_count   = holder.getView(R.id.tv_like_count);
        x_iv_like_marker.setSelected(video.isLike());
        x_tv_like_count.setText(CommonUtils.getCountStr(video.getLike()));
    }

    /**
     * Updates only the follow button's selected state, and only if the row at position is
     * currently laid out; an off-screen row is left untouched and picks up the new state on its
     * next bind through convert.
     */
    public void regionalRefreshConcernStatus(int position) {
        if (getRecyclerView() == null) {
            return;
        }
        if (getRecyclerView().getLayoutManager() == null) {
            return;
        }

        // The same position is used both to find the view and to index getData(), so it must match
        // the data index.
        View cell = getRecyclerView().getLayoutManager().findViewByPosition(position);
        if (cell != null) {
            ImageView x_ib_concern = cell.findViewById(R.id.ib_concern);
            x_ib_concern.setSelected(getData().get(position).isConcern());
        }
    }

    /**
     * Same visible-row-only update as the follow refresh, applied to the like marker and the
     * formatted like count.
     */
    public void regionalRefreshLikeInfo(int position) {
        if (getRecyclerView() == null) {
            return;
        }
        if (getRecyclerView().getLayoutManager() == null) {
            return;
        }

        View cell = getRecyclerView().getLayoutManager().findViewByPosition(position);
        if (cell != null) {
            ImageView x_iv_like_marker = cell.findViewById(R.id.iv_like_marker);
            TextView  x_tv_like_count  = cell.findViewById(R.id.tv_like_count);
            x_iv_like_marker.setSelected(getData().get(position).isLike());
            x_tv_like_count.setText(CommonUtils.getCountStr(getData().get(position).getLike()));
        }
    }
}
