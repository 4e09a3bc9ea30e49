/*
 * Binds one travel-note row per item, casting every item to MoodEntity, so the list may hold only
 * that subclass. convert fills the avatar, name, follow state, text, media, location, comment
 * count and like state through one helper each, then registers the child views whose clicks the
 * fragment dispatches by view id. Each helper sets both the filled and the empty state, because
 * rows are recycled and would otherwise keep values from an earlier item.
 */
package com.talrario.bl_ixdetia.function.main.fragment.home_new.travel_notes;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.model.MoodEntity;
import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.lib_project_common.widget.MediaPreviewView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeTravelNotesAdapter extends BaseQuickAdapter<BaseLogicBean , BaseViewHolder> {

    /**
     * The list may be null; the fragment passes null and supplies data later.
     */
    HomeTravelNotesAdapter(@Nullable List<BaseLogicBean> data) {
        super(R.layout.layout_home_travel_notes_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseLogicBean item) {
        // Any item that is not a MoodEntity throws ClassCastException here.
        MoodEntity mood_info = (MoodEntity)item;
        updateUserAvatar(helper, mood_info);
        updateUserName(helper, mood_info);
        updateConcernInfo(helper, mood_info);
        updateContent(helper, mood_info);
        updateMediaPreview(helper, mood_info);
        updateLocation(helper, mood_info);
        updateCommentCount(helper, mood_info);
        updateLikeInfo(helper, mood_info);
        // These ids must match the ones the fragment's child click listener checks.
        helper.addOnClickListener(R.id.rl_root);
        helper.addOnClickListener(R.id.iv_user_avatar);
        helper.addOnClickListener(R.id.tv_user_name);
        helper.addOnClickListener(R.id.ib_concern);
        helper.addOnClickListener(R.id.tv_location);
        helper.addOnClickListener(R.id.ll_comment);
        helper.addOnClickListener(R.id.ll_like);
    }

    private void updateUserAvatar(BaseViewHolder helper, MoodEntity mood_info){
        ImageView iv_user_avatar = helper.getView(R.id.iv_user_avatar);
        // A null or empty avatar URL falls back to the default drawable, still cropped to a
        // circle.
        if(TextUtils.isEmpty(mood_info.getAvatar())){
            GlideImageUtil.loadCircleImageFromResource(R.drawable.ic_avatar_default, iv_user_avatar);
        }else{
            GlideImageUtil.loadCircleImageFromInternet(mood_info.getAvatar(), iv_user_avatar);
        }
    }

    private void updateUserName(BaseViewHolder helper, MoodEntity mood_info){
        TextView tv_user_name = helper.getView(R.id.tv_user_name);
        // Text is cleared explicitly so a recycled row does not show the previous user's name.
        if(TextUtils.isEmpty(mood_info.getUser_name())){
            tv_user_name.setText("");
        }else{
            tv_user_name.setText(mood_info.getUser_name());
        }
    }

    private void updateConcernInfo(BaseViewHolder helper, MoodEntity mood_info){
        ImageButton ib_concern = helper.getView(R.id.ib_concern);
        ib_concern.setSelected(mood_info.isConcern());
    }

    private void updateContent(BaseViewHolder helper, MoodEntity mood_info){
        TextView tv_content = helper.getView(R.id.tv_content);
        // Empty text hides the view so it takes no space in the row.
        if(TextUtils.isEmpty(mood_info.getContent())){
            tv_content.setText("");
            tv_content.setVisibility(View.GONE);
        }else{
            tv_content.setText(mood_info.getContent());
            tv_content.setVisibility(View.VISIBLE);
        }
    }

    private void updateMediaPreview(BaseViewHolder helper, MoodEntity mood_info){
        MediaPreviewView rf_media = helper.getView(R.id.rf_media);
        // A null or empty image list hides the preview.
        if(mood_info.getImage_list() == null || mood_info.getImage_list().isEmpty()){
            rf_media.setVisibility(View.GONE);
        }else{
            rf_media.setMedia_data(mood_info.getImage_list());
            rf_media.setVisibility(View.VISIBLE);
        }
    }

    private void updateLocation(BaseViewHolder helper, MoodEntity mood_info){
        TextView tv_location = helper.getView(R.id.tv_location);
        // The location shows only when a city exists; a place is appended after a middle dot, so
        // city "A" and place "B" give "A·B", and city alone gives "A".
        if(TextUtils.isEmpty(mood_info.getCity())){
            tv_location.setVisibility(View.GONE);
        }else{
            String show_content = mood_info.getCity();
            if(!TextUtils.isEmpty(mood_info.getPlace())){
                show_content += String.format("·%s", mood_info.getPlace());
            }
            tv_location.setText(show_content);
            tv_location.setVisibility(View.VISIBLE);
        }
    }

    private void updateCommentCount(BaseViewHolder helper, MoodEntity mood_info){
        TextView tv_comment_count = helper.getView(R.id.tv_comment_count);
        // The number is passed through CommonUtils.getCountStr with the adapter's context rather
        // than shown raw.
        tv_comment_count.setText(CommonUtils.getCountStr(mContext, mood_info.getComment()));
    }

    private void updateLikeInfo(BaseViewHolder helper, MoodEntity mood_info){
        ImageView iv_like_marker = helper.getView(R.id.iv_like_marker);
        TextView tv_like_count = helper.getView(R.id.tv_like_count);
        // The marker's selected state shows whether the current user liked the item; the count is
        // formatted like the comment count.
        iv_like_marker.setSelected(mood_info.isLike());
        tv_like_count.setText(CommonUtils.getCountStr(mContext, mood_info.getLike()));
    }


}
