/*
 * Binds ReviewEntity items to layout_discover_recommend_item rows in a review feed. convert fills
 * the author avatar and name, relative post time, follow state, first cover image, location, text,
 * star rating, comment count and like state. It then registers six child views as click targets
 * that the hosting list tells apart by view id. The selected state of ib_concern and
 * iv_like_marker mirrors the entity flags, so a presenter can flip a flag and rebind a single row
 * to show the change.
 */
package com.talrario.bl_ixdetia.function.main.fragment.discover_new.recommend;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.model.ReviewEntity;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import team.gos.ratingview.RatingView;

public class DiscoverRecommendAdapter extends BaseQuickAdapter<ReviewEntity, BaseViewHolder> {

    /**
     * Reference instant for relative times, in milliseconds. isInit makes convert capture it only
     * on the first bind, so every row is measured against that same moment rather than the moment
     * it scrolled into view.
     */
    private long curr_time;
    private boolean isInit = false;

    public DiscoverRecommendAdapter(@Nullable List<ReviewEntity> data) {
        super(R.layout.layout_discover_recommend_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ReviewEntity item) {

        if (!isInit) {
            curr_time = System.currentTimeMillis();
            isInit = true;
        }
        updateUserAvatar(helper, item);
        updateUserName(helper, item);
        updateCreateTime(helper, item);
        updateConcernInfo(helper, item);
        updateCover(helper, item);
        updateLocation(helper, item);
        updateContent(helper, item);
        updateGrade(helper, item);
        updateCommentCount(helper, item);
        updateLikeInfo(helper, item);

        helper.addOnClickListener(R.id.ll_root);
        helper.addOnClickListener(R.id.iv_user_avatar);
        helper.addOnClickListener(R.id.tv_user_name);
        helper.addOnClickListener(R.id.tv_create_time);
        helper.addOnClickListener(R.id.ib_concern);
        helper.addOnClickListener(R.id.ll_like);
    }

    private void updateUserAvatar(BaseViewHolder helper, ReviewEntity item) {

        ImageView ivUserAvatar = helper.getView(R.id.iv_user_avatar);

        if (TextUtils.isEmpty(item.getAvatar())) {
            GlideImageUtil.loadCircleImageFromResource(R.drawable.ic_avatar_default, ivUserAvatar);
        } else {
            GlideImageUtil.loadCircleImageFromInternet(item.getAvatar(), ivUserAvatar);
        }
    }

    private void updateUserName(BaseViewHolder helper, ReviewEntity item) {

        TextView tvUserName = helper.getView(R.id.tv_user_name);

        if (TextUtils.isEmpty(item.getUser_name())) {
            tvUserName.setText("");
        } else {
            tvUserName.setText(item.getUser_name());
        }
    }

    private void updateCreateTime(BaseViewHolder helper, ReviewEntity item) {

        TextView tvCreateTime = helper.getView(R.id.tv_create_time);
        // create_time is multiplied by 1000 to put it in milliseconds like curr_time; for example
        // 1000 becomes 1000000 before CommonUtils.getDurationTimeStr turns the gap into text.
        tvCreateTime.setText(CommonUtils.getDurationTimeStr(
                mContext, curr_time, item.getCreate_time() * 1000L));
    }

    private void updateConcernInfo(BaseViewHolder helper, ReviewEntity item) {

        ImageButton ibConcern = helper.getView(R.id.ib_concern);

        ibConcern.setSelected(item.isConcern());
    }

    private void updateCover(BaseViewHolder helper, ReviewEntity item) {

        RelativeLayout rlCover = helper.getView(R.id.rl_cover);
        ImageView ivCover = helper.getView(R.id.iv_cover);

        // Only the first entry of image_list is shown. A null or empty list hides the whole
        // rl_cover container rather than leaving an empty frame.
        if (item.getImage_list() != null && !item.getImage_list().isEmpty()) {
            GlideImageUtil.loadRoundImageFromInternet(
                    item.getImage_list().get(0), ImageView.ScaleType.CENTER_CROP, ivCover);
            rlCover.setVisibility(View.VISIBLE);
        } else {
            rlCover.setVisibility(View.GONE);
        }
    }

    private void updateLocation(BaseViewHolder helper, ReviewEntity item) {

        TextView tvCenterLocation = helper.getView(R.id.tv_center_location);
        TextView tvBottomLocation = helper.getView(R.id.tv_bottom_location);

        // Both province and city must be non-empty. They are joined with a middle dot, so province
        // A and city B read "A·B"; otherwise both location views are blanked.
        if (!TextUtils.isEmpty(item.getProduct_province()) && !TextUtils.isEmpty(item.getProduct_city())) {
            String location = item.getProduct_province() + "\u00b7" + item.getProduct_city();
            tvCenterLocation.setText(location);
            tvBottomLocation.setText(location);
        } else {
            tvCenterLocation.setText("");
            tvBottomLocation.setText("");
        }

        // The bottom copy is shown only when there is no cover image, which is the opposite of the
        // rl_cover test in updateCover. The visibility of tv_center_location is not changed here.
        if (item.getImage_list() != null && !item.getImage_list().isEmpty()) {
            tvBottomLocation.setVisibility(View.GONE);
        } else {
            tvBottomLocation.setVisibility(View.VISIBLE);
        }
    }

    private void updateContent(BaseViewHolder helper, ReviewEntity item) {

        TextView tvContent = helper.getView(R.id.tv_content);

        // Empty content hides the text view so the row collapses. Non-empty content sets it
        // visible again for recycled holders.
        if (TextUtils.isEmpty(item.getContent())) {
            tvContent.setText("");
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setText(item.getContent());
            tvContent.setVisibility(View.VISIBLE);
        }
    }

    private void updateGrade(BaseViewHolder helper, ReviewEntity item) {

        RatingView rvRating = helper.getView(R.id.rv_rating);

        rvRating.setRating(item.getTotal_score());
    }

    private void updateCommentCount(BaseViewHolder helper, ReviewEntity item) {

        TextView tvCommentCount = helper.getView(R.id.tv_comment_count);
        tvCommentCount.setText(CommonUtils.getCountStr(mContext, item.getComment()));
    }

    private void updateLikeInfo(BaseViewHolder helper, ReviewEntity item) {

        ImageView ivLikeMarker = helper.getView(R.id.iv_like_marker);
        TextView tvLikeCount = helper.getView(R.id.tv_like_count);

        // Both count and marker come straight from the entity. After the presenter toggles isLike,
        // rebinding the row updates the marker, while the count shows whatever value is stored.
        tvLikeCount.setText(CommonUtils.getCountStr(mContext, item.getLike()));
        ivLikeMarker.setSelected(item.isLike());
    }
}
