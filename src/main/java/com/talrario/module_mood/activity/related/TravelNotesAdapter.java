/*
 * Binds each MoodEntity to a layout_travel_notes_item row: avatar, name, follow button, text,
 * media, location, comment count and like state. Each of these is set by its own helper called
 * from convert. The helpers also handle the empty case, since a recycled row would otherwise keep
 * the previous item's content. The current user, read once on the first bind, decides whether the
 * follow button is shown. The clickable children are registered so the activity's child-click
 * listener receives them.
 */
package com.talrario.module_mood.activity.related;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.MoodEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.lib_project_common.widget.MediaPreviewView;
import com.talrario.module_mood.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 相关动态(游记) 展示内容
 */
public class TravelNotesAdapter extends BaseQuickAdapter<MoodEntity, BaseViewHolder> {
    /**
     * 标识符
     */
    private boolean isInit = false;
    /**
     * Read once, on the first convert, and reused for every later row.
     */
    private UserInfoEntity user_info;

    TravelNotesAdapter(@Nullable List<MoodEntity> data) {
        super(R.layout.layout_travel_notes_item, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, MoodEntity item) {
        // Loaded lazily on the first bind; a change to the global user after that is not picked up
        // by this adapter.
        if (!isInit) {
            user_info = AppLogicHelper.getGlobalUserInfo();
            isInit = true;
        }
        updateUserAvatar(helper, item);
        updateUserName(helper, item);
        updateConcernInfo(helper, item);
        updateContent(helper, item);
        updateMediaPreview(helper, item);
        updateLocation(helper, item);
        updateCommentCount(helper, item);
        updateLikeInfo(helper, item);
        // Registered children report to the OnItemChildClickListener rather than as a row click,
        // and the listener tells them apart by view id.
        helper.addOnClickListener(R.id.rl_root);
        helper.addOnClickListener(R.id.iv_user_avatar);
        helper.addOnClickListener(R.id.tv_user_name);
        helper.addOnClickListener(R.id.ib_concern);
        helper.addOnClickListener(R.id.tv_location);
        helper.addOnClickListener(R.id.ll_comment);
        helper.addOnClickListener(R.id.ll_like);
    }

    private void updateUserAvatar(BaseViewHolder helper, MoodEntity item) {
        ImageView iv_user_avatar = helper.getView(R.id.iv_user_avatar);
        if (TextUtils.isEmpty(item.getAvatar())) {
            // A null or empty avatar URL falls back to the default avatar, also drawn as a circle.
            GlideImageUtil.loadCircleImageFromResource(R.drawable.ic_avatar_default, iv_user_avatar);
        } else {
            GlideImageUtil.loadCircleImageFromInternet(item.getAvatar(), iv_user_avatar);
        }

    }

    private void updateUserName(BaseViewHolder helper, MoodEntity item) {
        TextView tv_user_name = helper.getView(R.id.tv_user_name);
        if (TextUtils.isEmpty(item.getUser_name())) {
            // Cleared explicitly so a recycled row does not keep the previous author's name.
            tv_user_name.setText("");
        } else {
            tv_user_name.setText(item.getUser_name());
        }
    }

    private void updateConcernInfo(BaseViewHolder helper, MoodEntity item) {
        ImageButton ib_concern = helper.getView(R.id.ib_concern);
        // The follow button is hidden on the current user's own moods.
        ib_concern.setVisibility( user_info.getId() == item.getUser_id() ? View.GONE : View.VISIBLE);
        // Selected marks an author who is already followed.
        ib_concern.setSelected(item.isConcern());
    }

    private void updateContent(BaseViewHolder helper, MoodEntity item) {
        TextView tv_content = helper.getView(R.id.tv_content);
        if (TextUtils.isEmpty(item.getContent())) {
            tv_content.setText("");
            // GONE collapses the text's space, unlike the location line, which stays INVISIBLE.
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setText(item.getContent());
            tv_content.setVisibility(View.VISIBLE);
        }
    }

    private void updateMediaPreview(BaseViewHolder helper, MoodEntity item) {
        MediaPreviewView rf_media = helper.getView(R.id.rf_media);
        // A null or empty image list hides the preview; media data is set only when there is
        // something to show.
        if (item.getImage_list() == null || item.getImage_list().isEmpty()) {
            rf_media.setVisibility(View.GONE);
        } else {
            rf_media.setMedia_data(item.getImage_list());
            rf_media.setVisibility(View.VISIBLE);
        }

    }


    private void updateLocation(BaseViewHolder helper, MoodEntity item) {
        TextView tv_location = (TextView) helper.getView(R.id.tv_location);
        // City and district are both required, and place is appended when present: city A,
        // district B and place C give A | B | C. INVISIBLE keeps the line's space in the layout
        // when it is hidden.
        if ((TextUtils.isEmpty(item.getCity()) || TextUtils.isEmpty(item.getDistrict()))) {
            tv_location.setText("");
            tv_location.setVisibility(View.INVISIBLE);
        } else {
            String locationStr = item.getCity() + " | " + item.getDistrict();
            if (!TextUtils.isEmpty(item.getPlace())) {
                locationStr += " | " + item.getPlace();
            }
            tv_location.setText(locationStr);
            tv_location.setVisibility(View.VISIBLE);
        }
    }

    private void updateCommentCount(BaseViewHolder helper, MoodEntity item) {
        TextView tv_comment_count = (TextView) helper.getView(R.id.tv_comment_count);
        // The count is formatted by CommonUtils.getCountStr with the adapter's context.
        tv_comment_count.setText(CommonUtils.getCountStr(mContext, item.getComment()));
    }

    private void updateLikeInfo(BaseViewHolder helper, MoodEntity item) {
        ImageView iv_like_marker = (ImageView) helper.getView(R.id.iv_like_marker);
        TextView tv_like_count = (TextView) helper.getView(R.id.tv_like_count);
        // The like marker's selected state shows whether the current user liked this mood.
        iv_like_marker.setSelected(item.isLike());
        tv_like_count.setText(CommonUtils.getCountStr(mContext, item.getLike()));
    }
}
