/*
 * Shows each travel-note entry in the discover list as one row: author avatar and name, a follow
 * button, text, media preview, location, and comment and like counts. `convert` is called once per
 * bound row and runs each update helper against that row's views. It reads the signed-in user
 * once, on the first bind, and keeps it for every later row. Taps on the root, avatar, name,
 * follow button and like area are only registered here; the adapter's item-child click listener
 * handles them.
 */
package com.talrario.bl_ixdetia.function.main.fragment.discover_new.travel_notes;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.model.MoodEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.lib_project_common.widget.MediaPreviewView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * <p>发现-游玩攻略 数据展示适配器</p>
 */
public class DiscoverTravelNotesAdapter extends BaseQuickAdapter<MoodEntity, BaseViewHolder> {

    /**
     * Stays false until the first `convert` call, so the global user lookup runs once per adapter
     * instead of once per bound row.
     */
    private boolean isInit = false;
    /**
     * Signed-in user taken from `AppLogicHelper` on the first bind, used to decide whether the
     * follow button applies to a row.
     */
    private UserInfoEntity user_info;

    DiscoverTravelNotesAdapter(@Nullable List<MoodEntity> data) {
        super(R.layout.layout_discover_travel_notes_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MoodEntity item) {
        // Read lazily at bind time rather than in the constructor, so the user is fetched only
        // when the first row is actually drawn.
        if (!isInit) {
            user_info = AppLogicHelper.getGlobalUserInfo();
            isInit = true;
        }

        // Every helper sets both the empty and the filled state of its views, because recycled
        // holders still carry values from the previous entry.
        updateUserAvatar(helper, item);
        updateUserName(helper, item);
        updateConcernInfo(helper, item);
        updateContent(helper, item);
        updateMediaPreview(helper, item);
        updateLocation(helper, item);
        updateCommentCount(helper, item);
        updateLikeInfo(helper, item);

        // Registering child views lets one item-child click listener on the adapter tell these
        // five targets apart by view id.
        helper.addOnClickListener(R.id.rl_root);
        helper.addOnClickListener(R.id.iv_user_avatar);
        helper.addOnClickListener(R.id.tv_user_name);
        helper.addOnClickListener(R.id.ib_concern);
        helper.addOnClickListener(R.id.ll_like);
    }

    private void updateUserAvatar(BaseViewHolder helper, MoodEntity item) {
        ImageView iv_avatar = helper.getView(R.id.iv_user_avatar);
        // An empty or null avatar URL falls back to the bundled default image, so a recycled row
        // never keeps another user's picture.
        if (TextUtils.isEmpty(item.getAvatar()))
            GlideImageUtil.loadCircleImageFromResource(R.drawable.ic_avatar_default, iv_avatar);
        else
            GlideImageUtil.loadCircleImageFromInternet(item.getAvatar(), iv_avatar);
    }

    private void updateUserName(BaseViewHolder helper, MoodEntity item) {
        TextView tv_name = helper.getView(R.id.tv_user_name);
        if (TextUtils.isEmpty(item.getUser_name()))
            tv_name.setText("");
        else
            tv_name.setText(item.getUser_name());
    }

    private void updateConcernInfo(BaseViewHolder helper, MoodEntity item) {
        ImageButton ib_concern = helper.getView(R.id.ib_concern);
        // Hides the follow button when the entry was posted by the signed-in user, since following
        // oneself is not offered; the selected state mirrors the current follow flag.
        ib_concern.setVisibility((user_info.getId() == item.getUser_id()) ? View.GONE : View.VISIBLE);
        ib_concern.setSelected(item.isConcern());
    }

    private void updateContent(BaseViewHolder helper, MoodEntity item) {
        TextView tv_content = helper.getView(R.id.tv_content);
        // Empty text both clears and hides the view, so no blank gap is left in the row.
        if (TextUtils.isEmpty(item.getContent())) {
            tv_content.setText("");
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setText(item.getContent());
            tv_content.setVisibility(View.VISIBLE);
        }
    }

    private void updateMediaPreview(BaseViewHolder helper, MoodEntity item) {
        MediaPreviewView mv_preview = helper.getView(R.id.rf_media);
        // A null or empty image list hides the preview; the old media is not cleared because the
        // view is no longer visible.
        if (item.getImage_list() != null && !item.getImage_list().isEmpty()) {
            mv_preview.setMedia_data(item.getImage_list());
            mv_preview.setVisibility(View.VISIBLE);
        } else {
            mv_preview.setVisibility(View.GONE);
        }
    }

    private void updateLocation(BaseViewHolder helper, MoodEntity item) {
        TextView tv_location = helper.getView(R.id.tv_location);
        if (TextUtils.isEmpty(item.getAddress())) {
            tv_location.setText("");
            tv_location.setVisibility(View.GONE);
        } else {
            tv_location.setText(item.getAddress());
            tv_location.setVisibility(View.VISIBLE);
        }
    }

    private void updateCommentCount(BaseViewHolder helper, MoodEntity item) {
        TextView tv_comment_count = helper.getView(R.id.tv_comment_count);
        // The raw comment count is formatted through `CommonUtils.getCountStr` with the adapter's
        // context, the same way as the like count below.
        tv_comment_count.setText(CommonUtils.getCountStr(mContext, item.getComment()));
    }

    private void updateLikeInfo(BaseViewHolder helper, MoodEntity item) {
        ImageView iv_like_marker = helper.getView(R.id.iv_like_marker);
        TextView tv_like_count = helper.getView(R.id.tv_like_count);

        // The marker's selected state drives its liked or unliked look; the presenter flips
        // `isLike` before redrawing this row.
        iv_like_marker.setSelected(item.isLike());
        tv_like_count.setText(CommonUtils.getCountStr(mContext, item.getLike()));
    }

}
