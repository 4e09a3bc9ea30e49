/*
 * Binds each product into a card made of a cover image, a title, comment, browse and like counts
 * and an author avatar. The cover decides the layout. With a cover URL, the title sits under the
 * image. Without one, a placeholder drawable is shown with the title centered on it. Cover heights
 * and placeholders are picked at random once per adapter position and cached in two
 * SparseIntArrays, so rebinding a position gives the same look. Clicks on the root and on the like
 * area are reported through the base adapter's child-click listener.
 */
package com.talrario.module_scenic.adapter;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.module_scenic.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 项目展示列表
 */

public class GuessLikeListAdapter extends BaseQuickAdapter<ProductEntity, BaseViewHolder> {

    /**
     * Cover heights as dimension resource IDs. The first three are drawn at random for items with
     * a cover, and the last one is kept for items shown with a placeholder.
     */
    private int[] cover_height_array = {R.dimen.h_200, R.dimen.h_124, R.dimen.h_170, R.dimen.h_128};
    /**
     * Placeholder drawables; one is picked at random per position when an item has no cover URL.
     */
    private int[] placeholders = {R.drawable.ic_home_media_placeholder_1, R.drawable.ic_home_media_placeholder_2, R.drawable.ic_home_media_placeholder_3};
    /**
     * Maps adapter position to cover height in pixels. A stored 0 is read as "not yet chosen",
     * which works because SparseIntArray.get returns 0 for absent keys.
     */
    private SparseIntArray cover_height_map = new SparseIntArray();
    /**
     * Maps adapter position to the chosen placeholder drawable ID, cached the same way so a
     * rebound position keeps its placeholder.
     */
    private SparseIntArray cover_map = new SparseIntArray();

    public GuessLikeListAdapter(@Nullable List<ProductEntity> data) {
        super(R.layout.layout_scenic_detail_guess_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductEntity item) {
        // The cover is bound first because its result picks which title view is used. With a
        // cover, tv_title shows the text and tv_center_title is hidden; without a cover it is the
        // other way round.
        boolean hasCover = updateCoverFromString(helper, item.getCover());
        updateTitle(helper, hasCover, item.getTitle());
        updateCenterTitle(helper, !hasCover, item.getTitle());
        updateCommentCount(helper, item.getComment());
        updateUserAvatar(helper, item.getAvatar());
        updateBrowseCount(helper, item.getBrowse());
        updateLikeInfo(helper, item.isLike(), item.getLike());
        // Both views are registered with the base adapter's child-click mechanism, so the root and
        // the like area can be told apart in the child-click listener.
        helper.addOnClickListener(R.id.fl_root);
        helper.addOnClickListener(R.id.ll_like);
    }

    private boolean updateCoverFromList(BaseViewHolder holder, List<String> covers) {
        boolean hasCover = false;
        ImageView ivCover = holder.getView(R.id.iv_cover);
        if (covers != null && !covers.isEmpty() && !TextUtils.isEmpty(covers.get(0))) {
            hasCover = true;
            ivCover.getLayoutParams().height = randomCoverHeight(holder.getAdapterPosition(), !hasCover);
            GlideImageUtil.loadNormalImageFromInternet(covers.get(0), ImageView.ScaleType.CENTER_CROP, ivCover);
        } else {
            hasCover = false;
            ivCover.getLayoutParams().height = randomCoverHeight(holder.getAdapterPosition(), !hasCover);
            GlideImageUtil.loadNormalImageFromResource(randomCover(holder.getAdapterPosition()), ImageView.ScaleType.CENTER_CROP, ivCover);
        }
        return hasCover;
    }

    /**
     * Returns true when the string is non-empty. A real cover gets one of the first three random
     * heights and is loaded from the network. An empty one gets the reserved last height and a
     * cached random placeholder loaded from resources.
     */
    private boolean updateCoverFromString(BaseViewHolder holder, String covers) {
        boolean hasCover = false;
        ImageView ivCover = holder.getView(R.id.iv_cover);
        if (!TextUtils.isEmpty(covers)) {
            hasCover = true;
            // !hasCover is false here, so randomCoverHeight takes its random branch.
            ivCover.getLayoutParams().height = randomCoverHeight(holder.getAdapterPosition(), !hasCover);
            GlideImageUtil.loadNormalImageFromInternet(covers, ImageView.ScaleType.CENTER_CROP, ivCover);
        } else {
            hasCover = false;
            ivCover.getLayoutParams().height = randomCoverHeight(holder.getAdapterPosition(), !hasCover);
            GlideImageUtil.loadNormalImageFromResource(randomCover(holder.getAdapterPosition()), ImageView.ScaleType.CENTER_CROP, ivCover);
        }
        return hasCover;
    }

    private void updateCenterTitle(BaseViewHolder holder, boolean showCenterTitle, String content) {
        TextView centerTitle = holder.getView(R.id.tv_center_title);
        if (showCenterTitle) {
            centerTitle.setText(TextUtils.isEmpty(content) ? "" : content);
            centerTitle.setVisibility(View.VISIBLE);
        } else {
            centerTitle.setText("");
            centerTitle.setVisibility(View.GONE);
        }
    }

    private void updateTitle(BaseViewHolder holder, boolean showTitle, String content) {
        TextView title = holder.getView(R.id.tv_title);
        if (showTitle) {
            title.setText(TextUtils.isEmpty(content) ? "" : content);
            title.setVisibility(View.VISIBLE);
        } else {
            title.setText("");
            title.setVisibility(View.GONE);
        }
    }

    /**
     * A count of zero or less hides the label, while positive counts are formatted by
     * CommonUtils.getCountStr.
     */
    private void updateCommentCount(BaseViewHolder holder, int comment) {
        TextView commentCount = holder.getView(R.id.tv_comment_count);
        if (comment <= 0) {
            commentCount.setText("0");
            commentCount.setVisibility(View.GONE);
        } else {
            commentCount.setText(CommonUtils.getCountStr(comment));
            commentCount.setVisibility(View.VISIBLE);
        }
    }

    private void updateUserAvatar(BaseViewHolder holder, String avatar) {
        ImageView ivAvatar = holder.getView(R.id.iv_user_avatar);
        if (!TextUtils.isEmpty(avatar)) {
            GlideImageUtil.loadCircleImageFromInternet(avatar, ivAvatar);
            ivAvatar.setVisibility(View.VISIBLE);
        } else {
            GlideImageUtil.loadCircleImageFromResource(R.drawable.ic_avatar_default, ivAvatar);
            ivAvatar.setVisibility(View.GONE);
        }
    }

    private void updateBrowseCount(BaseViewHolder holder, int browseCount) {
        String content = CommonUtils.getCountStr(browseCount);
        holder.setText(R.id.tv_browse_count, content);
    }

    private void updateLikeInfo(BaseViewHolder holder, boolean like, int likeCount) {
        ImageView ivLikeMarker = holder.getView(R.id.iv_like_marker);
        TextView tvLikeCount = holder.getView(R.id.tv_like_count);
        // Unlike the other counts, the like count uses the getCountStr overload that takes a
        // Context.
        tvLikeCount.setText(CommonUtils.getCountStr(mContext, likeCount));
        ivLikeMarker.setSelected(like);
    }

    /**
     * Returns the cached height if the position already has one. The justDefault flag only matters
     * the first time a position is seen; later calls return the stored height whatever flag is
     * passed.
     */
    private int randomCoverHeight(int positon, boolean justDefault) {
        int height = 0;
        if (cover_height_map.get(positon) == 0) {
            int res;
            if (justDefault) {
                res = cover_height_array[cover_height_array.length - 1];
                height = mContext.getResources().getDimensionPixelSize(res);
                // Heights are stored in pixels after the dimension is resolved, so cached reads
                // skip the resource lookup.
                cover_height_map.put(positon, height);
            } else {
                // the last height is reserved for the default cover
                int position = (int) (Math.random() * 3);
                // Math.random() is in [0, 1), so the index is 0, 1 or 2. For example, 0.72 * 3 =
                // 2.16 truncates to 2, giving R.dimen.h_170.
                res = cover_height_array[position];
                height = mContext.getResources().getDimensionPixelSize(res);
                cover_height_map.put(positon, height);
            }
        } else {
            height = cover_height_map.get(positon);
        }
        return height;
    }

    /**
     * Uses the same caching as randomCoverHeight. The first call for a position picks an index
     * from 0 to placeholders.length - 1 (0 to 2 with three entries) and stores the drawable ID.
     * Valid resource IDs are non-zero, so the 0 check marks an unset entry.
     */
    private int randomCover(int position) {
        int cover;
        if (cover_map.get(position) == 0) {
            int id = (int) (Math.random() * placeholders.length);
            cover = placeholders[id];
            cover_map.put(position, cover);
        } else {
            cover = cover_map.get(position);
        }

        return cover;
    }
}
