/*
 * Binds MoodEntity items into a staggered "guess you like" grid. Each card gets a cover, a title,
 * counts, an avatar and a like marker. The first image URL decides between a remote cover with the
 * title below it and a placeholder drawable with a centered title. Cover heights and placeholder
 * choices are cached per adapter position in two SparseIntArrays, so a card keeps its size and
 * picture when it is rebound.
 */
package com.talrario.module_mood.adapter;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.MoodEntity;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.module_mood.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GuessLikeListAdapter extends BaseQuickAdapter<MoodEntity, BaseViewHolder> {
    /**
     * Height dimens. Real covers pick randomly from indices 0 to 2, and placeholder covers always
     * use index 3.
     */
    private int[] cover_height_array = {
            R.dimen.h_200, R.dimen.h_124, R.dimen.h_170, R.dimen.h_128
    };

    private int[] placeholders = {
            R.drawable.ic_home_media_placeholder_1,
            R.drawable.ic_home_media_placeholder_2,
            R.drawable.ic_home_media_placeholder_3
    };

    /**
     * Cached pixel height per adapter position. A missing key reads as 0, which means "not chosen
     * yet".
     */
    private SparseIntArray cover_height_map = new SparseIntArray();
    /**
     * Cached placeholder drawable id per adapter position, so a card keeps the same placeholder
     * across rebinds.
     */
    private SparseIntArray cover_map = new SparseIntArray();

    public GuessLikeListAdapter(@Nullable List<MoodEntity> data) {
        super(R.layout.layout_mood_detail_guess_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MoodEntity item) {
        // The returned flag picks exactly one title view: the plain title when a real cover
        // loaded, the centered title over a placeholder otherwise.
        boolean findCover = updateCoverFromList(helper, item.getImage_list());
        updateTitle(helper, findCover, item.getContent());
        updateCenterTitle(helper, (!findCover), item.getContent());
        updateCommentCount(helper, item.getComment());
        updateUserAvatar(helper, item.getAvatar());
        updateBrowseCount(helper, item.getBrowse());
        updateLikeInfo(helper, item.isLike(), item.getLike());

        helper.addOnClickListener(R.id.fl_root);
        helper.addOnClickListener(R.id.ll_like);
    }

    /**
     * Returns true only when the first list entry is a non-empty URL; later images are never
     * tried, even if the first is blank.
     */
    private boolean updateCoverFromList(BaseViewHolder helper, List<String> images) {
        ImageView ivCover = helper.getView(R.id.iv_cover);
        if (images != null && (!images.isEmpty())) {
            String cover_url = images.get(0);
            if (!TextUtils.isEmpty(cover_url)) {
                ivCover.getLayoutParams().height = randomCoverHeight(helper.getAdapterPosition(), false);
                GlideImageUtil.loadNormalImageFromInternet(cover_url, ImageView.ScaleType.CENTER_CROP, ivCover);
                return true;
            }
        }
        ivCover.getLayoutParams().height = randomCoverHeight(helper.getAdapterPosition(), true);
        GlideImageUtil.loadNormalImageFromResource(randomCover(helper.getAdapterPosition()), ImageView.ScaleType.CENTER_CROP, ivCover);
        return false;
    }

    /**
     * Same choice as updateCoverFromList, but takes one cover URL instead of a list.
     */
    private boolean updateCoverFromString(BaseViewHolder helper, String cover) {
        ImageView ivCover = helper.getView(R.id.iv_cover);
        if (!TextUtils.isEmpty(cover)) {
            ivCover.getLayoutParams().height = randomCoverHeight(helper.getAdapterPosition(), false);
            GlideImageUtil.loadNormalImageFromInternet(cover, ImageView.ScaleType.CENTER_CROP, ivCover);
            return true;
        }
        ivCover.getLayoutParams().height = randomCoverHeight(helper.getAdapterPosition(), true);
        GlideImageUtil.loadNormalImageFromResource(randomCover(helper.getAdapterPosition()), ImageView.ScaleType.CENTER_CROP, ivCover);
        return false;
    }

    private void updateCenterTitle(BaseViewHolder helper, boolean isShowCenter, String title) {
        TextView tvCenterTitle = helper.getView(R.id.tv_center_title);
        if (isShowCenter) {
            tvCenterTitle.setText((TextUtils.isEmpty(title) ? "" : title));
            tvCenterTitle.setVisibility(View.VISIBLE);
        } else {
            tvCenterTitle.setText("");
            tvCenterTitle.setVisibility(View.GONE);
        }
    }

    private void updateTitle(BaseViewHolder helper, boolean isShowCenter, String title) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        if (isShowCenter) {
            tvTitle.setText((TextUtils.isEmpty(title)) ? "" : title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setText("");
            tvTitle.setVisibility(View.GONE);
        }
    }

    private void updateCommentCount(BaseViewHolder helper, int count) {
        TextView tvCommentCount = helper.getView(R.id.tv_comment_count);
        // Zero or negative counts hide the comment count instead of showing them.
        if (count <= 0) {
            tvCommentCount.setText("0");
            tvCommentCount.setVisibility(View.GONE);
        } else {
            tvCommentCount.setText(CommonUtils.getCountStr(count));
            tvCommentCount.setVisibility(View.VISIBLE);
        }
    }

    private void updateUserAvatar(BaseViewHolder helper, String icon) {
        ImageView ivAvatar = helper.getView(R.id.iv_user_avatar);
        // An empty icon still loads the default avatar into the view but hides it, so a recycled
        // row shows no old picture.
        if (!TextUtils.isEmpty(icon)) {
            GlideImageUtil.loadCircleImageFromInternet(icon, ivAvatar);
            ivAvatar.setVisibility(View.VISIBLE);
        } else {
            GlideImageUtil.loadCircleImageFromResource(R.drawable.ic_avatar_default, ivAvatar);
            ivAvatar.setVisibility(View.GONE);
        }
    }

    private void updateBrowseCount(BaseViewHolder helper, int count) {
        String browse_count = CommonUtils.getCountStr(count);
        helper.setText(R.id.tv_browse_count, browse_count);
    }

    private void updateLikeInfo(BaseViewHolder helper, boolean isLike, int likeCount) {
        ImageView ivMarker = helper.getView(R.id.iv_like_marker);
        TextView tvLikeCount = helper.getView(R.id.tv_like_count);
        // The like count uses the Context overload of getCountStr, while the browse count uses the
        // overload without one.
        tvLikeCount.setText(CommonUtils.getCountStr(mContext, likeCount));
        ivMarker.setSelected(isLike);
    }

    private int randomCoverHeight(int position, boolean isDefault) {
        // The first call for a position fixes its height. If that call was for a placeholder, the
        // position keeps that height even if it later has a real cover. This relies on resolved
        // dimensions never being 0.
        if (cover_height_map.get(position) == 0) {
            if (isDefault) {
                int defaultHeight = cover_height_array[3];
                int result = mContext.getResources().getDimensionPixelSize(defaultHeight);
                cover_height_map.put(position, result);
                return result;
            } else {
                // Math.random() * 3 truncates to 0, 1 or 2, so real covers use one of the first
                // three heights and never the default h_128.
                int index = (int) (Math.random() * 3);
                int height = cover_height_array[index];
                int result = mContext.getResources().getDimensionPixelSize(height);
                cover_height_map.put(position, result);
                return result;
            }
        } else {
            return cover_height_map.get(position);
        }
    }

    private int randomCover(int position) {
        if (cover_map.get(position) == 0) {
            int index = (int) (Math.random() * 3);
            int result = placeholders[index];
            cover_map.put(position, result);
            return result;
        } else {
            return cover_map.get(position);
        }
    }
}
