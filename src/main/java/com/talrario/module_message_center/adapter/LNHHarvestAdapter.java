/*
 * Shows received likes and dislikes: each row has the actor's avatar and name, a relative time, an
 * action label built from parts with an icon, the liked comment or reply text, and a card for the
 * source post. The first bind loads the two marker icons and captures a shared reference time, and
 * later binds reuse them. updateOptStatus and updateContent read the same target flags, so the
 * label and the text agree on whether a comment or a reply was acted on. The avatar, name, time
 * and source card are registered as child-click targets.
 */
package com.talrario.module_message_center.adapter;

import android.graphics.drawable.Drawable;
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
 * 记录收获收到的喜欢/不喜欢
 * */
public class LNHHarvestAdapter extends BaseQuickAdapter<GainMsgEntity, BaseViewHolder> {

    /**
     * Guards the one-time setup in convert and is never reset, so the icons and the reference time
     * live as long as the adapter.
     */
    private boolean isInit = false;

    //用来计算时间差，只初始化当前时间一次，这样能保证页面上的时间差同步更新
    private long curr_millis;

    /*喜欢标识*/
    private Drawable like_drawable;
    /*不喜欢标识*/
    private Drawable trample_drawable;


    public LNHHarvestAdapter(@Nullable List<GainMsgEntity> data) {
        // The layout is fixed here; a null list is accepted and replaced by the base adapter with
        // an empty list.
        super(R.layout.layout_harvest_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, GainMsgEntity gainMsgEntity) {

        if (!isInit){
            // The icons are fetched once and shared by all rows instead of being loaded on each
            // bind.
            like_drawable = mContext.getResources().getDrawable(R.drawable.ic_gain_like_marker);
            // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set
            // to the intrinsic size here; without this step the icons would have empty bounds.
            like_drawable.setBounds(0 ,0 ,like_drawable.getIntrinsicWidth(),like_drawable.getIntrinsicHeight());

            trample_drawable = mContext.getResources().getDrawable(R.drawable.ic_gain_trample_marker);
            trample_drawable.setBounds(0 ,0 ,trample_drawable.getIntrinsicWidth(),trample_drawable.getIntrinsicHeight());

            // The reference time is captured in the same one-time block as the icons.
            curr_millis = System.currentTimeMillis();

            isInit = true;
        }



        updateUserAvatar(holder, gainMsgEntity);

        updateUserName(holder, gainMsgEntity);

        updateCreateTime(holder ,gainMsgEntity);

        updateOptStatus(holder ,gainMsgEntity);

        updateContent(holder ,gainMsgEntity);

        updateSourceInfo(holder, gainMsgEntity);

        holder.addOnClickListener(R.id.iv_user_avatar);
        holder.addOnClickListener(R.id.tv_user_name);
        holder.addOnClickListener(R.id.tv_create_time);

        holder.addOnClickListener(R.id.rll_source);
    }

    private void updateUserAvatar(BaseViewHolder holder, GainMsgEntity gainMsgEntity){
        ImageView iv_user_avatar = holder.getView(R.id.iv_user_avatar);
        if(TextUtils.isEmpty(gainMsgEntity.getAvatar())){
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
        // Zero or negative timestamps show a fixed label; positive values are seconds, scaled to
        // milliseconds with 1000L.
        if(gainMsgEntity.getCreate_time() <= 0){
            tv_create_time.setText(R.string.text_just_now);
        }
        else{
            tv_create_time.setText(CommonUtils.getDurationTimeStr(mContext ,curr_millis ,gainMsgEntity.getCreate_time() * 1000L));
        }
    }

    /*
    * 喜欢/不喜欢
    * 评论
    * 回复
    * */
    private void updateOptStatus(BaseViewHolder holder, GainMsgEntity gainMsgEntity){
        TextView tv_opt_status = holder.getView(R.id.tv_opt_status);

        // Starts empty so the label can be built by appending an action part and then a target
        // part.
        String opt_status = "";

        // Like is checked before trample, so like wins when both flags are set; the matching icon
        // goes to the left of the text.
        if(gainMsgEntity.isLikeOpt()){
            opt_status = mContext.getResources().getString(R.string.text_like_for_you);
            tv_opt_status.setCompoundDrawables(like_drawable ,null ,null ,null);
        }
        else if(gainMsgEntity.isTrampleOpt()){
            opt_status = mContext.getResources().getString(R.string.text_trample_for_you);
            tv_opt_status.setCompoundDrawables(trample_drawable ,null ,null ,null);
        }

        // The target suffix is appended on its own: e.g. a like on a comment joins
        // text_like_for_you, text_de and text_comment_2, while an entry with a target but no
        // action gets only the suffix.
        if(gainMsgEntity.isTargetComment()){
            opt_status += mContext.getResources().getString(R.string.text_de);
            opt_status += mContext.getResources().getString(R.string.text_comment_2);
        }
        else if(gainMsgEntity.isTargetReply()){
            opt_status += mContext.getResources().getString(R.string.text_de);
            opt_status += mContext.getResources().getString(R.string.text_reply);
        }

        // Set even when empty, which clears the text a recycled row showed.
        tv_opt_status.setText(opt_status);
    }

    private void updateContent(BaseViewHolder holder, GainMsgEntity gainMsgEntity){
        TextView tv_content = holder.getView(R.id.tv_content);
        // A comment target is checked before a reply target; each branch needs a non-null object
        // with non-empty content, otherwise the view is emptied and hidden.
        if(gainMsgEntity.isTargetComment() && gainMsgEntity.getComment() != null && !TextUtils.isEmpty(gainMsgEntity.getComment().getComment_content())){
            tv_content.setText(gainMsgEntity.getComment().getComment_content());
            tv_content.setVisibility(View.VISIBLE);
        }
        else if(gainMsgEntity.isTargetReply() && gainMsgEntity.getReply() != null && !TextUtils.isEmpty(gainMsgEntity.getReply().getReply_content())){
            tv_content.setText(gainMsgEntity.getReply().getReply_content());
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

        // Without a source, the whole card is hidden and its child views are left untouched.
        if(gainMsgEntity.getSource() == null){
            rll_source.setVisibility(View.GONE);
        }
        else{
            rll_source.setVisibility(View.VISIBLE);

            String imageurl;
            if(gainMsgEntity.getSource().isVideo()){
                // A video source uses a snapshot requested through URL query parameters, sized
                // from the cover view's measured pixels, e.g. 200 by 200 gives w_200,h_200.
                imageurl = gainMsgEntity.getSource().getSource_video_url() + "?x-oss-process=video/snapshot,t_1,f_png,w_{width},h_{height},m_fast,ar_auto";
                imageurl = imageurl.replace("{width}" , String.valueOf(iv_cover.getMeasuredWidth()))
                        .replace("{height}" ,String.valueOf(iv_cover.getMeasuredHeight()));
                iv_play_marker.setVisibility(View.VISIBLE);
            }
            else{
                imageurl = gainMsgEntity.getSource().getSource_cover();
                iv_play_marker.setVisibility(View.GONE);
            }
            // An empty URL hides the cover frame but keeps the card's text.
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
