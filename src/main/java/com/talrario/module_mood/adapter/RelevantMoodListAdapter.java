/*
 * Binds each MoodEntity to a feed row showing the author's avatar and name, relative creation
 * time, text, picture grid, location, like, comment and collect counts with state icons, and a
 * follow button. On the first bind it caches the logged-in user, the current time and five scaled
 * icon drawables in fields that later rows reuse. Each bind looks up the row's views into shared
 * fields that the update methods read, so the lookups must come before the updates. It then
 * registers the child ids whose taps reach the host through the adapter's child-click callback.
 */
package com.talrario.module_mood.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.MoodEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.lib_project_common.widget.GridPicturePreviewView;
import com.talrario.module_mood.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 相关心情-列表适配器
 */
public class RelevantMoodListAdapter extends BaseQuickAdapter<MoodEntity,BaseViewHolder> {

    /**
     * This is loaded lazily on the first bind and kept for the adapter's life, and the follow
     * button's visibility compares its id with each mood's author id.
     */
    private UserInfoEntity user_info;//登陆后的用户信息缓存
    /**
     * This is captured once on the first bind, so every row's relative time is measured from that
     * moment and not from when the row appears; 0 means it has not been captured yet.
     */
    private long now_time;//当前时间
    private ImageView ivAuthorAvatar;
    private TextView tvNickName;
    private TextView tvCreateTime;
    private ImageButton ibConcern;
    private TextView tvContent;
    private TextView tvLocation;
    private ImageView ivLikeMaker;
    private TextView tvLikeCount;
    private ImageView ivCommentMarker;
    private TextView tvCommentCount;
    private ImageView ivCollectMarker;
    private TextView tvCollectCount;
    private GridPicturePreviewView previewView;

    /**
     * These are created once, on the first bind that finds them null, and every row shares them.
     */
    private Drawable drawable_like_normal, drawable_like_select;//喜欢的图片缓存
    private Drawable drawable_collect_normal,drawable_collect_select;//收藏的图片缓存
    private Drawable drawable_comment;

    public RelevantMoodListAdapter(@Nullable List<MoodEntity> data) {
        super(R.layout.layout_related_mood_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MoodEntity item) {
        if(user_info == null){
            user_info = UserInfoEntity.getFromPreference();
        }
        if(now_time == 0){
            now_time = System.currentTimeMillis();
        }
        // Each icon's bounds are its intrinsic size divided by 1.2 and truncated to int, so a
        // 60×48 px icon becomes 50×40 px.
        if(drawable_like_normal == null){
            //喜欢图标
            drawable_like_normal = mContext.getResources().getDrawable(R.drawable.ic_mood_list_item_like_normal);
            drawable_like_normal.setBounds(0,0,(int)(drawable_like_normal.getIntrinsicWidth() / 1.2),
                    (int)(drawable_like_normal.getIntrinsicHeight()/1.2));
        }
        if(drawable_like_select == null){
            drawable_like_select = mContext.getResources().getDrawable(R.drawable.ic_mood_list_item_like_selected);
            drawable_like_select.setBounds(0,0,(int)(drawable_like_select.getIntrinsicWidth() / 1.2),
                    (int)(drawable_like_select.getIntrinsicHeight()/1.2));
        }
        if(drawable_collect_normal == null){
            //收藏
            drawable_collect_normal = mContext.getResources().getDrawable(R.drawable.ic_mood_list_item_collect_normal);
            drawable_collect_normal.setBounds(0,0,(int)(drawable_collect_normal.getIntrinsicWidth() / 1.2),
                    (int)(drawable_collect_normal.getIntrinsicHeight()/1.2));
        }
        if(drawable_collect_select == null){
            drawable_collect_select = mContext.getResources().getDrawable(R.drawable.ic_mood_list_item_collect_selected);
            drawable_collect_select.setBounds(0,0,(int)(drawable_collect_select.getIntrinsicWidth() / 1.2),
                    (int)(drawable_collect_select.getIntrinsicHeight()/1.2));
        }
        if(drawable_comment == null){
            //评论
            drawable_comment = mContext.getResources().getDrawable(R.drawable.ic_mood_list_item_comment_normal);
            drawable_comment.setBounds(0,0,(int)(drawable_comment.getIntrinsicWidth()/1.2),
                    (int)(drawable_comment.getIntrinsicHeight()/1.2));
        }

        //Head 作者头像 编号
        ivAuthorAvatar = helper.getView(R.id.iv_author_avatar);
        tvNickName = helper.getView(R.id.tv_author_nickname);
        tvCreateTime = helper.getView(R.id.tv_create_time);
        ibConcern = helper.getView(R.id.ib_concern);
        //Body 正文
        tvContent = helper.getView(R.id.tv_content);
        tvLocation = helper.getView(R.id.tv_location);
        //Options 操作区(点赞,评论.收藏)
        ivLikeMaker = helper.getView(R.id.iv_like_marker);
        tvLikeCount = helper.getView(R.id.tv_like_count);
        ivCommentMarker = helper.getView(R.id.iv_comment_marker);
        tvCommentCount = helper.getView(R.id.tv_comment_count);
        ivCollectMarker = helper.getView(R.id.iv_collect_marker);
        tvCollectCount = helper.getView(R.id.tv_collect_count);
        previewView = helper.getView(R.id.grid_picture_preview_view);

        //更新显示
        {
            // The update methods use the cached user, time and drawables prepared above, so those
            // blocks must run first.
            updateAuthorAvatar(helper,item);
            updateNickName(helper,item);
            updateLikeStatus(helper,item);
            updateCommentStatus(helper,item);
            updateCollectStatus(helper,item);
            updateContent(helper,item);
            updateCreateTime(helper,item);
            updateImagePreview(helper,item);
            updateLocation(helper,item);
            updateAuthorConcernStatus(helper,item);
        }
        //点击区域设定
        {
            //Head 作者头像 编号
            helper.addOnClickListener(R.id.iv_author_avatar);
            helper.addOnClickListener(R.id.ll_author_container);
            helper.addOnClickListener(R.id.ib_concern);
            //Body 正文
            helper.addOnClickListener(R.id.ll_content_container);
            //Options 操作区(点赞,评论.收藏)
            helper.addOnClickListener(R.id.ll_like_container);
            helper.addOnClickListener(R.id.ll_comment_container);
            helper.addOnClickListener(R.id.ll_collect_container);
        }
    }

    private void updateAuthorAvatar(BaseViewHolder helper,MoodEntity item) {
        // Both branches load an image, so a reused avatar view never keeps the previous author's
        // picture.
        if(TextUtils.isEmpty(item.getAvatar())){
            //为空显示默认的头像
            GlideImageUtil.loadCircleImageFromResource(R.drawable.ic_avatar_default,
                    ivAuthorAvatar);
        }
        else{
            GlideImageUtil.loadCircleImageFromInternet(item.getAvatar(),ivAuthorAvatar);
        }
    }

    private void updateNickName(BaseViewHolder helper,MoodEntity item) {
        if(TextUtils.isEmpty(item.getUser_name())){
            // A missing name falls back to a fixed string resource instead of leaving the view
            // blank.
            tvNickName.setText(R.string.tips_user_never_set_nickname);
        }
        else{
            tvNickName.setText(item.getUser_name());
        }
    }

    private void updateCreateTime(BaseViewHolder helper,MoodEntity item) {
        // Creation time is stored in seconds, and multiplying by the long literal 1000L gives
        // milliseconds in long arithmetic. For example, 1,700 s becomes 1,700,000 ms before its
        // difference from now_time is formatted.
        String duration = CommonUtils.getDurationTimeStr(mContext,now_time,item.getCreate_time() * 1000L);
        tvCreateTime.setText(duration);
    }

    private void updateLikeStatus(BaseViewHolder helper,MoodEntity item) {
        String countStr = CommonUtils.getCountStr(mContext,item.getLike());
        tvLikeCount.setText(countStr);
        // isLike chooses between the cached selected and normal icons, which both carry the scaled
        // bounds set on the first bind.
        ivLikeMaker.setImageDrawable(item.isLike() ? drawable_like_select : drawable_like_normal);
    }

    private void updateCommentStatus(BaseViewHolder helper,MoodEntity item) {
        String countStr = CommonUtils.getCountStr(mContext,item.getComment());
        tvCommentCount.setText(countStr);
        // The comment icon has no selected state, so every row gets the same cached drawable.
        ivCommentMarker.setImageDrawable(drawable_comment);
    }

    private void updateCollectStatus(BaseViewHolder helper,MoodEntity item) {
        String countStr = CommonUtils.getCountStr(mContext,item.getCollect());
        tvCollectCount.setText(countStr);
        ivCollectMarker.setImageDrawable(item.isCollect() ? drawable_collect_select : drawable_collect_normal);
    }

    private void updateContent(BaseViewHolder helper,MoodEntity item) {
        //内容设定
        if(TextUtils.isEmpty(item.getContent())){
            // Reused row views keep earlier state, so both branches set visibility explicitly.
            tvContent.setVisibility(View.GONE);
        }
        else{
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(item.getContent());
        }
    }

    private void updateAuthorConcernStatus(BaseViewHolder helper,MoodEntity item) {
        // The follow button is hidden when the cached user's id equals the mood's author id and
        // shown otherwise, and its selected state mirrors isConcern.
        ibConcern.setVisibility(user_info.getId() == item.getUser_id() ? View.GONE : View.VISIBLE);
        ibConcern.setSelected(item.isConcern());
    }

    private void updateImagePreview(BaseViewHolder helper,MoodEntity item) {
        //图片设定
        if(item.getImage_list() == null || item.getImage_list().size() == 0){
            previewView.setVisibility(View.GONE);
        }
        else{
            previewView.setVisibility(View.VISIBLE);
            previewView.setImageListData(item.getImage_list());
        }
    }

    private void updateLocation(BaseViewHolder helper,MoodEntity item) {
        //定位信息
        if(item.getProvince_id() == 0 || item.getCity_id() == 0 || item.getDistrict_id() == 0){
            tvLocation.setVisibility(View.GONE);
        }
        else{
            // City and address are joined with no separator, so city "X" and address "Y" show as
            // "XY".
            String address = item.getCity() + item.getAddress();
            tvLocation.setText(address);
            tvLocation.setVisibility(View.VISIBLE);
        }
    }
}
