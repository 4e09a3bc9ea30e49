/*
 * Binds review entries into rows showing the reviewer's avatar and name, a relative post time, the
 * follow button state, the review text, up to three pictures and a star rating with a numeric
 * score. A reference time and a rounded-corner transform are made once, on the first bind, and
 * shared by all later rows. Every row's relative time is therefore measured against that same
 * moment. Clicks on the row, avatar, name, time and follow button are reported through the base
 * adapter's child-click listener.
 */
package com.talrario.module_scenic.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.ReviewEntity;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.lib_project_common.utils.glide.GlideRoundTransform;
import com.talrario.module_scenic.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import team.gos.ratingview.RatingView;

public class ReviewListAdapter extends BaseQuickAdapter<ReviewEntity, BaseViewHolder> {

    /**
     * Guards the one-time setup of curr_millis and transform; it turns true inside the first
     * convert call.
     */
    private boolean isInit;
    /**
     * Wall-clock time taken at the first bind and never refreshed, so displayed durations stay
     * relative to that moment for the adapter's lifetime.
     */
    private long curr_millis;
    /**
     * Rounded-corner CENTER_CROP transform with radius 4, shared by every media image.
     */
    private GlideRoundTransform transform;

    public ReviewListAdapter(@Nullable List<ReviewEntity> data) {
        super(R.layout.layout_scenic_review_list_item, data);
        isInit = false;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReviewEntity item) {
        if (!isInit) {
            curr_millis = System.currentTimeMillis();
            // Built here rather than in the constructor because it needs mContext, which the base
            // adapter has set by the time convert runs.
            transform = new GlideRoundTransform.Builder(mContext).setScaleType(ImageView.ScaleType.CENTER_CROP).setRadius(4).build();
            isInit = true;
        }

        updateUserAvatar(helper, item);
        updateUserName(helper, item);
        updateCreateTime(helper, item);
        updateUserConcernStatus(helper, item);
        updateContent(helper, item);
        updateMedia(helper, item);
        updateGrade(helper, item);
        updateScore(helper, item);

        helper.addOnClickListener(R.id.rl_root);
        helper.addOnClickListener(R.id.iv_user_avatar);
        helper.addOnClickListener(R.id.tv_user_name);
        helper.addOnClickListener(R.id.tv_create_time);
        helper.addOnClickListener(R.id.ib_concern);
    }

    /**
     * 更新用户头像
     *
     * @param holder
     * @param data
     */
    private void updateUserAvatar(BaseViewHolder holder, ReviewEntity data) {
        ImageView ivUserAvatar = holder.getView(R.id.iv_user_avatar);
        if (!TextUtils.isEmpty(data.getAvatar())) {
            GlideImageUtil.loadCircleImageFromInternet(data.getAvatar(), ivUserAvatar);
        } else {
            GlideImageUtil.loadCircleImageFromResource(R.drawable.ic_avatar_default, ivUserAvatar);
        }
    }

    /**
     * 更新用户基本信息
     *
     * @param holder
     * @param data
     */
    private void updateUserName(BaseViewHolder holder, ReviewEntity data) {
        TextView tvUserName = holder.getView(R.id.tv_user_name);
        if (!TextUtils.isEmpty(data.getUser_name())) {
            tvUserName.setText(data.getUser_name());
        } else {
            // A missing name shows the text_never_set_nickname string.
            tvUserName.setText(mContext.getResources().getString(R.string.text_never_set_nickname));
        }
    }

    private void updateCreateTime(BaseViewHolder holder, ReviewEntity data) {
        TextView tvCreateTime = holder.getView(R.id.tv_create_time);
        // Create_time is treated as seconds and multiplied by 1000L so it can be compared with
        // curr_millis. The long literal keeps the product from overflowing int; for example,
        // 3,000,000 * 1000 would exceed 2,147,483,647.
        tvCreateTime.setText(CommonUtils.getDurationTimeStr(mContext, curr_millis, data.getCreate_time() * 1000L));
    }

    private void updateUserConcernStatus(BaseViewHolder holder, ReviewEntity data) {
        ImageButton ibConcern = holder.getView(R.id.ib_concern);
        // The follow button's selected state mirrors isConcern, so its state-dependent drawables
        // decide the look.
        ibConcern.setSelected(data.isConcern());
    }

    private void updateContent(BaseViewHolder holder, ReviewEntity data) {
        TextView tvContent = holder.getView(R.id.tv_content);
        if (!TextUtils.isEmpty(data.getContent())) {
            tvContent.setText(data.getContent());
        } else {
            tvContent.setText("");
        }
    }

    /**
     * 更新点评产品媒体信息
     *
     * @param holder
     * @param data
     */
    private void updateMedia(BaseViewHolder holder, ReviewEntity data) {
        LinearLayout llMedia = holder.getView(R.id.ll_media);
        ImageView ivMedia1 = holder.getView(R.id.iv_media_1);
        ImageView ivMedia2 = holder.getView(R.id.iv_media_2);
        FrameLayout flMedia3 = holder.getView(R.id.fl_media_3);
        ImageView ivMedia3 = holder.getView(R.id.iv_media_3);
        TextView tvMediaCount = holder.getView(R.id.tv_media_count);

        // A null or empty list hides the whole media strip.
        if (data.getImage_list() == null || data.getImage_list().isEmpty()) {
            llMedia.setVisibility(View.GONE);
        } else {
            llMedia.setVisibility(View.VISIBLE);
            if (data.getImage_list().size() == 1) {
                GlideImageUtil.loadImageFromInternet(data.getImage_list().get(0), R.drawable.bg_default_95dp, ivMedia1, transform);
                ivMedia1.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the unused slots' space in the layout.
                ivMedia2.setVisibility(View.INVISIBLE);
                flMedia3.setVisibility(View.INVISIBLE);
            } else if (data.getImage_list().size() == 2) {
                GlideImageUtil.loadImageFromInternet(data.getImage_list().get(0), R.drawable.bg_default_95dp, ivMedia1, transform);
                GlideImageUtil.loadImageFromInternet(data.getImage_list().get(1), R.drawable.bg_default_95dp, ivMedia2, transform);
                ivMedia1.setVisibility(View.VISIBLE);
                ivMedia2.setVisibility(View.VISIBLE);
                flMedia3.setVisibility(View.INVISIBLE);
            } else {
                // With three or more pictures, only the first three are loaded.
                GlideImageUtil.loadImageFromInternet(data.getImage_list().get(0), R.drawable.bg_default_95dp, ivMedia1, transform);
                GlideImageUtil.loadImageFromInternet(data.getImage_list().get(1), R.drawable.bg_default_95dp, ivMedia2, transform);
                GlideImageUtil.loadImageFromInternet(data.getImage_list().get(2), R.drawable.bg_default_95dp, ivMedia3, transform);
                ivMedia1.setVisibility(View.VISIBLE);
                ivMedia2.setVisibility(View.VISIBLE);
                flMedia3.setVisibility(View.VISIBLE);
                // With exactly three pictures the count label is hidden. With more, it shows the
                // total; for example, five pictures replace {count} in text_total_of_x_image with
                // "5". The label's visibility is set only in this branch.
                if (data.getImage_list().size() == 3) {
                    tvMediaCount.setVisibility(View.GONE);
                } else {
                    String content = mContext.getString(R.string.text_total_of_x_image).replace("{count}", String.valueOf(data.getImage_list().size()));
                    tvMediaCount.setText(content);
                    tvMediaCount.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 更新用户点评评分
     *
     * @param holder
     * @param data
     */
    private void updateGrade(BaseViewHolder holder, ReviewEntity data) {
        RatingView rvRating = holder.getView(R.id.rv_rating);
        rvRating.setRating(data.getTotal_score());
    }

    /**
     * 更新用户点评分数
     *
     * @param holder
     * @param data
     */
    private void updateScore(BaseViewHolder holder, ReviewEntity data) {
        TextView tvScore = holder.getView(R.id.tv_score);
        // The score text is total_score's plain string form followed by text_fen, without the
        // number formatting used in other adapters.
        String content = data.getTotal_score() + mContext.getString(R.string.text_fen);
        tvScore.setText(content);
    }
}
