/*
 * Shows received comments and replies: each row has the actor's avatar and name, a relative time,
 * an action label, the text involved and a card for the source post. convert captures a shared
 * reference time on the first bind and then runs the update steps, each of which resets its own
 * views for recycled rows. The avatar, name, time and source card are registered as child-click
 * targets for the adapter's child click listener. Reply entries show both the original comment and
 * the reply text, while comment entries show only the comment.
 */
package com.talrario.module_message_center.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.GainMsgEntity;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.lib_project_common.widget.RoundLinearLayout;
import com.talrario.lib_project_common.widget.SquareRelativeLayout;
import com.talrario.module_message_center.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 记录收获收到的评论和回复
 * */
public class CNRHarvestAdapter extends BaseQuickAdapter<GainMsgEntity, BaseViewHolder> {

    /**
     * Set on the first bind and never cleared, so every row's relative time uses the same
     * curr_millis.
     */
    private boolean isInit = false;

    //用来计算时间差，只初始化当前时间一次，这样能保证页面上的时间差同步更新
    private long curr_millis;


    public CNRHarvestAdapter(@Nullable List<GainMsgEntity> data) {
        super(R.layout.layout_cnrharvest_item, data);
    }


    @Override
    protected void convert(BaseViewHolder holder, GainMsgEntity gainMsgEntity) {

        if (!isInit){
            curr_millis = System.currentTimeMillis();
            isInit = true;
        }

        updateUserAvatar(holder, gainMsgEntity);
        updateUserName(holder, gainMsgEntity);
        updateCreateTime(holder ,gainMsgEntity);
        updateOptStatus(holder ,gainMsgEntity);
        updateTargetContent(holder,gainMsgEntity);
        updateContent(holder, gainMsgEntity);
        updateSourceInfo(holder, gainMsgEntity);

        // Child click ids are registered again on each bind; the host tells which view was tapped
        // by its id in the item-child click callback.
        holder.addOnClickListener(R.id.iv_user_avatar);
        holder.addOnClickListener(R.id.tv_user_name);
        holder.addOnClickListener(R.id.tv_create_time);

        holder.addOnClickListener(R.id.rll_source);
    }

    private void updateUserAvatar(BaseViewHolder holder, GainMsgEntity gainMsgEntity){
        ImageView iv_user_avatar = holder.getView(R.id.iv_user_avatar);
        if(TextUtils.isEmpty(gainMsgEntity.getAvatar())){
            // An empty or null avatar falls back to the bundled default, which is also loaded as a
            // circle so it matches network avatars.
            GlideImageUtil.loadCircleImageFromResource(R.drawable.ic_avatar_default , iv_user_avatar);
        }
        else{
            GlideImageUtil.loadCircleImageFromInternet(gainMsgEntity.getAvatar(),iv_user_avatar);
        }
    }

    private void updateUserName(BaseViewHolder holder, GainMsgEntity gainMsgEntity){
        TextView tv_user_name = holder.getView(R.id.tv_user_name);
        if(TextUtils.isEmpty(gainMsgEntity.getUser_name())){
            tv_user_name.setText(R.string.text_never_set_nickname);
        }
        else{
            tv_user_name.setText(gainMsgEntity.getUser_name());
        }
    }

    private void updateCreateTime(BaseViewHolder holder, GainMsgEntity gainMsgEntity){
        TextView tv_create_time = holder.getView(R.id.tv_create_time);
        // Zero or negative timestamps get a fixed label instead of a duration; positive values are
        // seconds, scaled to milliseconds with 1000L.
        if(gainMsgEntity.getCreate_time() <= 0){
            tv_create_time.setText(R.string.text_just_now);
        }
        else{
            tv_create_time.setText( CommonUtils.getDurationTimeStr(mContext ,curr_millis ,gainMsgEntity.getCreate_time() * 1000L));
        }
    }

    private void updateOptStatus(BaseViewHolder holder, GainMsgEntity gainMsgEntity){
        // The comment flag is tested before the reply flag, so an entry flagged as both gets the
        // comment label; with neither flag the label is empty, which clears what a recycled row
        // showed.
        String status = gainMsgEntity.isCommentOpt() ? mContext.getResources().getString(R.string.text_gain_comment_tips):
                gainMsgEntity.isReplyOpt() ? mContext.getResources().getString(R.string.text_gain_reply_tips):"";
        TextView tv_opt_status = holder.getView(R.id.tv_opt_status);
        tv_opt_status.setText(status);
    }

    private void updateTargetContent(BaseViewHolder holder, GainMsgEntity gainMsgEntity){
        TextView tv_target_content = holder.getView(R.id.tv_target_content);
        // For a reply, this view shows the comment being replied to; for any other entry it is
        // emptied and hidden.
        if(gainMsgEntity.isReplyOpt() && gainMsgEntity.getComment() != null){
            tv_target_content.setText(gainMsgEntity.getComment().getComment_content());
            tv_target_content.setVisibility(View.VISIBLE);
        }
        else{
            tv_target_content.setText("");
            tv_target_content.setVisibility(View.GONE);
        }
    }

    private void updateContent(BaseViewHolder holder, GainMsgEntity gainMsgEntity){
        TextView tv_content = holder.getView(R.id.tv_content);
        // Reply text takes priority over comment text; each branch also needs a non-null object
        // with non-empty content, otherwise the view is emptied and hidden.
        if(gainMsgEntity.isReplyOpt() && gainMsgEntity.getReply() != null && !TextUtils.isEmpty(gainMsgEntity.getReply().getReply_content())){
            tv_content.setText(gainMsgEntity.getReply().getReply_content());
            tv_content.setVisibility(View.VISIBLE);
        }
        else if(gainMsgEntity.isCommentOpt() && gainMsgEntity.getComment() != null && !TextUtils.isEmpty(gainMsgEntity.getComment().getComment_content())){
            tv_content.setText(gainMsgEntity.getComment().getComment_content());
            tv_content.setVisibility(View.VISIBLE);
        }
        else{
            tv_content.setText("");
            tv_content.setVisibility(View.GONE);
        }
    }

    private void updateSourceInfo(BaseViewHolder holder,GainMsgEntity gainMsgEntity){
        RoundLinearLayout rll_source = holder.getView(R.id.rll_source);
        SquareRelativeLayout srl_cover = holder.getView(R.id.srl_cover);
        ImageView iv_cover = holder.getView(R.id.iv_cover);
        ImageView iv_play_marker = holder.getView(R.id.iv_play_marker);
        TextView tv_source_user_name = holder.getView(R.id.tv_source_user_name);
        TextView tv_source_content = holder.getView(R.id.tv_source_content);

        // Without a source the whole card is hidden, and its child views are left as they were.
        if(gainMsgEntity.getSource() == null){
            rll_source.setVisibility(View.GONE);
        }
        else{
            rll_source.setVisibility(View.VISIBLE);

            String imageurl;
            if(gainMsgEntity.getSource().isVideo()){
                // For a video source, the cover is a snapshot requested through query parameters
                // on the video URL; the width and height placeholders take the cover view's
                // measured size in pixels, e.g. 240 by 240 gives w_240,h_240, and both are 0
                // before the view is first measured.
                imageurl = gainMsgEntity.getSource().getSource_video_url() + "?x-oss-process=video/snapshot,t_1,f_png,w_{width},h_{height},m_fast,ar_auto";
                imageurl = imageurl.replace("{width}" , String.valueOf(iv_cover.getMeasuredWidth()))
                        .replace("{height}" ,String.valueOf(iv_cover.getMeasuredHeight()));
                iv_play_marker.setVisibility(View.VISIBLE);
            }
            else{
                imageurl = gainMsgEntity.getSource().getSource_cover();
                iv_play_marker.setVisibility(View.GONE);
            }
            // An empty URL hides the cover frame, so the card shows only text.
            if(TextUtils.isEmpty(imageurl)){
                srl_cover.setVisibility(View.GONE);
            }
            else{
                GlideImageUtil.loadNormalImageFromInternet(imageurl ,ImageView.ScaleType.CENTER_CROP,iv_cover);
                srl_cover.setVisibility(View.VISIBLE);
            }
            // The source author's name is shown with an @ prefix.
            tv_source_user_name.setText(String.format("@%s" ,gainMsgEntity.getSource().getSource_user_name()));
            tv_source_content.setText(gainMsgEntity.getSource().getSource_content());
        }

    }






}
