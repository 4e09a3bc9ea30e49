/*
 * Binds each review row from a ReviewEntity: avatar, name, relative time, follow state, cover
 * image, location, text, rating, comment count and like state. convert captures the current time
 * on its first call only, then runs one helper per field; each helper looks up its own views from
 * the holder and resets them for both the empty and non-empty cases so recycled rows show no stale
 * data. The child ids registered at the end are the ones ReviewListActivity dispatches on.
 */
package com.ixdetia.module_review.list;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.ReviewEntity;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.ixdetia.module_review.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import team.gos.ratingview.RatingView;

/**
 * 功能描述：
 * 1）测评列表
 */
public class ReviewListAdapter extends BaseQuickAdapter<ReviewEntity, BaseViewHolder> {

    /**
     * 当前时间
     */
    private long curr_time;
    /**
     * Set on the first bind so curr_time is read only once; all later rows are timed against that
     * same moment.
     */
    private boolean isInit = false;

    public ReviewListAdapter(@Nullable List<ReviewEntity> data) {
        super(R.layout.layout_review_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ReviewEntity item) {

        if (!isInit) {
            curr_time = System.currentTimeMillis();// 当前系统时间
            isInit = true;
        }

        updateUserAvatar(holder, item);
        updateUserName(holder, item);
        updateCreateTime(holder, item);
        updateConcernInfo(holder, item);
        updateCover(holder, item);
        updateLocation(holder, item);
        updateContent(holder, item);
        updateGrade(holder, item);
        updateCommentCount(holder, item);
        updateLikeInfo(holder, item);

        holder.addOnClickListener(R.id.ll_root);
        holder.addOnClickListener(R.id.iv_user_avatar);
        holder.addOnClickListener(R.id.tv_user_name);
        holder.addOnClickListener(R.id.tv_create_time);
        holder.addOnClickListener(R.id.ib_concern);
        holder.addOnClickListener(R.id.ll_like);

    }

    /**
     * 更新用户头像
     *
     * @param helper 视图持有者帮助类
     * @param item   实体类
     */
    private void updateUserAvatar(BaseViewHolder helper, ReviewEntity item) {

        ImageView ivUserAvatar = helper.getView(R.id.iv_user_avatar);

        String avatarUrl = item.getAvatar();
        if (TextUtils.isEmpty(avatarUrl)) {
            GlideImageUtil.loadCircleImageFromResource(R.drawable.ic_avatar_default, ivUserAvatar);
        } else {
            GlideImageUtil.loadCircleImageFromInternet(item.getAvatar(), ivUserAvatar);
        }
    }

    /**
     * 更新用户昵称
     *
     * @param helper 视图持有者帮助类
     * @param item   实体类
     */
    private void updateUserName(BaseViewHolder helper, ReviewEntity item) {
        TextView tvUserName = helper.getView(R.id.tv_user_name);

        // An empty user name is shown as blank text, not as a placeholder string.
        if (TextUtils.isEmpty(item.getUser_name())) {
            tvUserName.setText("");
        } else {
            tvUserName.setText(item.getUser_name());
        }
    }

    /**
     * 更新创建时间
     *
     * @param helper 视图持有者帮助类
     * @param item   实体类
     */
    private void updateCreateTime(BaseViewHolder helper, ReviewEntity item) {
        TextView tvCreateTime = helper.getView(R.id.tv_create_time);
        // create_time is in seconds and is converted to milliseconds as a long before it is
        // compared with curr_time.
        String createTime = CommonUtils.getDurationTimeStr(mContext, curr_time, item.getCreate_time() * 1000L);
        tvCreateTime.setText(createTime);
    }

    /**
     * 更新关注信息
     *
     * @param helper 视图持有者帮助类
     * @param item   实体类
     */
    private void updateConcernInfo(BaseViewHolder helper, ReviewEntity item) {
        ImageButton ibConcern = helper.getView(R.id.ib_concern);
        // Follow state is expressed through the button's selected flag.
        ibConcern.setSelected(item.isConcern());
    }

    /**
     * 更新封面
     *
     * @param helper 视图持有者帮助类
     * @param item   实体类
     */
    private void updateCover(BaseViewHolder helper, ReviewEntity item) {
        RelativeLayout rlCoverContainer = helper.getView(R.id.rl_cover);
        ImageView ivCover = helper.getView(R.id.iv_cover);

        // Only the first image becomes the cover; a null or empty image list hides the whole cover
        // container.
        if (item.getImage_list() == null || item.getImage_list().isEmpty()) {
            rlCoverContainer.setVisibility(View.GONE);
        } else {
            GlideImageUtil.loadRoundImageFromInternet(item.getImage_list().get(0), ImageView.ScaleType.CENTER_CROP, ivCover);
            rlCoverContainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 更新地址信息
     *
     * @param helper 视图持有者帮助类
     * @param item   实体类
     */
    private void updateLocation(BaseViewHolder helper, ReviewEntity item) {
        TextView tvCenterLocation = helper.getView(R.id.tv_center_location);
        TextView tvBottomLocation = helper.getView(R.id.tv_bottom_location);

        // Both province and city must be non-empty; if either is empty both labels are cleared.
        // For province "A" and city "B" the text is "A·B".
        if (TextUtils.isEmpty(item.getProduct_province()) || TextUtils.isEmpty(item.getProduct_city())) {
            tvCenterLocation.setText("");
            tvBottomLocation.setText("");
        } else {
            // 商品所在城市
            String location = item.getProduct_province() + "·" + item.getProduct_city();
            tvCenterLocation.setText(location);
            tvBottomLocation.setText(location);
        }

        // 如果发表了测评图片，则隐藏底部位置控件，反之显示底部位置控件
        if (item.getImage_list() != null && !item.getImage_list().isEmpty()) {
            tvBottomLocation.setVisibility(View.GONE);
        } else {
            tvBottomLocation.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 更新测评内容
     *
     * @param helper 视图持有者帮助类
     * @param item   实体类
     */
    private void updateContent(BaseViewHolder helper, ReviewEntity item) {
        TextView tvContent = helper.getView(R.id.tv_content);

        // Empty content clears and hides the text view; non-empty content makes it visible again
        // for recycled rows.
        if (TextUtils.isEmpty(item.getContent())) {
            tvContent.setText("");
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setText(item.getContent());
            tvContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新评论等级
     *
     * @param helper 视图持有者帮助类
     * @param item   实体类
     */
    private void updateGrade(BaseViewHolder helper, ReviewEntity item) {
        RatingView rvRating = helper.getView(R.id.rv_rating);
        rvRating.setRating(item.getTotal_score());
    }

    /**
     * 更新评论数量
     *
     * @param helper 视图持有者帮助类
     * @param item   实体类
     */
    private void updateCommentCount(BaseViewHolder helper, ReviewEntity item) {
        TextView tvCommentCount = helper.getView(R.id.tv_comment_count);
        // The raw comment count is formatted by CommonUtils.getCountStr before display, so the
        // shown text may differ from the plain number.
        String countString = CommonUtils.getCountStr(mContext, item.getComment());
        tvCommentCount.setText(countString);
    }

    /**
     * 更新点赞数量
     *
     * @param helper 视图持有者帮助类
     * @param item   实体类
     */
    private void updateLikeInfo(BaseViewHolder helper, ReviewEntity item) {
        ImageView ivLikeMarker = helper.getView(R.id.iv_like_marker);
        TextView tvLikeCount = helper.getView(R.id.tv_like_count);

        String countString = CommonUtils.getCountStr(mContext, item.getLike());
        tvLikeCount.setText(countString);
        // The like marker shows liked state through its selected flag, while the count text comes
        // from the same formatter as comments.
        ivLikeMarker.setSelected(item.isLike());
    }

}
