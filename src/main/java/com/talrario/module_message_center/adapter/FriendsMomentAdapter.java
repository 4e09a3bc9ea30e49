/*
 * Binds friends' activity entries to rows: each row shows an avatar, an unread dot, a name, a
 * relative time, an optional cover with a play marker, a label for the kind of post and optional
 * text. The first bind captures one reference time shared by all rows. The root, avatar, name and
 * time are registered as child-click targets, so taps arrive through the adapter's child click
 * listener, told apart by view id.
 */
package com.talrario.module_message_center.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.FriendsMomentEntity;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.module_message_center.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

//好友动态
public class FriendsMomentAdapter extends BaseQuickAdapter<FriendsMomentEntity, BaseViewHolder> {


    /**
     * Set by the first convert call and never cleared, so curr_millis stays fixed for this
     * adapter's lifetime.
     */
    private boolean isInit = false;

    //用来计算时间差，只初始化当前时间一次，这样能保证页面上的时间差同步更新
    private long curr_millis;

    public FriendsMomentAdapter(@Nullable List<FriendsMomentEntity> data) {
        super(R.layout.layout_friends_moment_item, data);
    }


    @Override
    protected void convert(BaseViewHolder holder, FriendsMomentEntity friendsMomentEntity) {

        if (!isInit){
            curr_millis = System.currentTimeMillis();
            isInit = true;
        }

        updateUserAvatar(holder,friendsMomentEntity);

        updateBrowseStatus(holder,friendsMomentEntity);

        updateUserName(holder,friendsMomentEntity);

        updateCreateTime(holder ,friendsMomentEntity);

        updateCover(holder,friendsMomentEntity);

        updateTypeTips(holder,friendsMomentEntity);

        updateContent(holder ,friendsMomentEntity);

        // Registering the root lets a tap on the row body be told apart, by id, from taps on the
        // avatar, name or time.
        holder.addOnClickListener(R.id.rl_root);

        holder.addOnClickListener(R.id.iv_user_avatar);
        holder.addOnClickListener(R.id.tv_user_name);
        holder.addOnClickListener(R.id.tv_create_time);
    }

    private void updateUserAvatar(BaseViewHolder holder, FriendsMomentEntity friendsMomentEntity){
        ImageView iv_user_avatar = holder.getView(R.id.iv_user_avatar);
        if(!TextUtils.isEmpty(friendsMomentEntity.getAvatar())){
            GlideImageUtil.loadCircleImageFromInternet(friendsMomentEntity.getAvatar() ,iv_user_avatar);
        }
        else{
            // An empty avatar URL falls back to the bundled default image.
            iv_user_avatar.setImageResource(R.drawable.ic_avatar_default);
        }
    }

    private void updateBrowseStatus(BaseViewHolder holder, FriendsMomentEntity friendsMomentEntity){
        holder.setGone(R.id.v_dot,!friendsMomentEntity.isBrowse());
    }

    private void updateUserName(BaseViewHolder holder, FriendsMomentEntity friendsMomentEntity){
        TextView tv_user_name = holder.getView(R.id.tv_user_name);

        if(!TextUtils.isEmpty(friendsMomentEntity.getUser_name())){
            tv_user_name.setText(friendsMomentEntity.getUser_name());
        }
        else{
            tv_user_name.setText("");
        }
    }

    private void updateCreateTime(BaseViewHolder holder, FriendsMomentEntity friendsMomentEntity){
        TextView tv_create_time = holder.getView(R.id.tv_create_time);
        // Seconds are scaled to milliseconds with 1000L; a zero time is passed through as 0 ms,
        // with no fixed label.
        tv_create_time.setText(CommonUtils.getDurationTimeStr(mContext,curr_millis ,friendsMomentEntity.getCreate_time() * 1000L));
    }

    private void updateCover(BaseViewHolder holder, FriendsMomentEntity friendsMomentEntity){
        ViewGroup pfl_cover = holder.getView(R.id.pfl_cover);
        ImageView iv_cover = holder.getView(R.id.iv_cover);
        ImageView iv_play_marker = holder.getView(R.id.iv_play_marker);

        String imageurl;
        // A video snapshot is used only when the entry is a video and has a non-empty video URL;
        // otherwise the still image field is used, e.g. a video entry with an empty URL falls back
        // to getImage().
        if(friendsMomentEntity.isVideo() && !TextUtils.isEmpty(friendsMomentEntity.getVideo_url())){
            imageurl = friendsMomentEntity.getVideo_url() + "?x-oss-process=video/snapshot,t_1,f_png,w_{width},h_{height},m_fast,ar_auto";
            // The placeholders take the cover view's measured pixel size, which is 0 before the
            // first layout pass.
            imageurl = imageurl.replace("{width}" , String.valueOf(iv_cover.getMeasuredWidth()))
                    .replace("{height}" , String.valueOf(iv_cover.getMeasuredHeight()));
        }
        else{
            imageurl = friendsMomentEntity.getImage();
        }

        if(!TextUtils.isEmpty(imageurl)){
            pfl_cover.setVisibility(View.VISIBLE);

            // The play marker follows isVideo alone, so a video entry that fell back to its still
            // image still shows the marker.
            iv_play_marker.setVisibility(friendsMomentEntity.isVideo() ? View.VISIBLE:View.GONE);

            GlideImageUtil.loadRoundImageFromInternet(imageurl ,ImageView.ScaleType.CENTER_CROP,iv_cover);
        }
        else{
            // With no image, the whole cover frame is hidden, the play marker included.
            pfl_cover.setVisibility(View.GONE);
        }
    }
    
    //标题
    private void updateTypeTips(BaseViewHolder holder, FriendsMomentEntity friendsMomentEntity){
        TextView tv_type_tips = holder.getView(R.id.tv_type_tips);


        // Checked in a fixed order (mood, product, review, video), and the first flag that is true
        // picks the label.
        if(friendsMomentEntity.isMood()){
            tv_type_tips.setText(R.string.text_publish_a_mood);
        }
        else if(friendsMomentEntity.isProduct()){
            tv_type_tips.setText(R.string.text_publish_a_scenic);
        }
        else if(friendsMomentEntity.isReview()){
            tv_type_tips.setText(R.string.text_publish_a_review);
        }
        else if(friendsMomentEntity.isVideo()){
            tv_type_tips.setText(R.string.text_publish_a_video);
        }
    }
    
    private void updateContent(BaseViewHolder holder, FriendsMomentEntity friendsMomentEntity){
        TextView tv_content = holder.getView(R.id.tv_content);
        if(!TextUtils.isEmpty(friendsMomentEntity.getContent())){
            tv_content.setText(friendsMomentEntity.getContent());
            tv_content.setVisibility(View.VISIBLE);
        }
        else{
            // Emptied and hidden so a recycled row does not show the previous entry's text.
            tv_content.setText("");
            tv_content.setVisibility(View.GONE);
        }
    }

    
}
