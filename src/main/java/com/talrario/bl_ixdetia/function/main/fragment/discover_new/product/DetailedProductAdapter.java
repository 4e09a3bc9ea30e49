/*
 * Binds each ProductEntity to a card row in the detailed layout: cover, location line, author
 * avatar and name, title, up to three liker avatars with a count tip, review count and like state.
 * convert runs each update step in turn on the recycled holder. It then registers child clicks for
 * the root, avatar, name and like area, which the hosting fragment routes to the presenter. Every
 * step sets both the empty and non-empty case, so a recycled row never keeps values from its
 * previous item.
 */
package com.talrario.bl_ixdetia.function.main.fragment.discover_new.product;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideCircleTransform;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DetailedProductAdapter extends BaseQuickAdapter<ProductEntity, BaseViewHolder> {
    /**
     * Circular avatar transform with a one-pixel white stroke, shared by the author avatar and the
     * liker avatars. It is built on the first bind, guarded by isInit, and reused for every later
     * row.
     */
    private GlideCircleTransform transform;
    private boolean isInit = false;

    DetailedProductAdapter(@Nullable List<ProductEntity> data) {
        super(R.layout.layout_discover_detailed_product_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductEntity item) {
        if (!isInit) {
            transform = new GlideCircleTransform.Builder()
                    .setUseStroke(true)
                    .setStrokeColor(Color.WHITE)
                    .setStrokeWidth(1)
                    .build();
            isInit = true;
        }

        updateCover(helper, item);
        updateLocation(helper, item);
        updateUserAvatar(helper, item);
        updateUserName(helper, item);
        updateContent(helper, item);
        updateLikeTipsInfo(helper, item);
        updateReviewCount(helper, item);
        updateLikeInfo(helper, item);

        // These ids must match the ones the fragment's child-click listener checks; a click on any
        // other view in the row is not delivered.
        helper.addOnClickListener(R.id.rl_root);
        helper.addOnClickListener(R.id.iv_user_avatar);
        helper.addOnClickListener(R.id.tv_user_name);
        helper.addOnClickListener(R.id.ll_like);
    }

    private void updateCover(BaseViewHolder helper, ProductEntity item) {
        ImageView ivCover = helper.getView(R.id.iv_cover);
        // An empty or null cover URL shows the bundled placeholder, loaded through the same
        // round-image path so the corners match.
        if (TextUtils.isEmpty(item.getCover())) {
            GlideImageUtil.loadRoundImageFromResource(R.drawable.bg_picture_default, ImageView.ScaleType.CENTER_CROP, ivCover);
        } else {
            GlideImageUtil.loadRoundImageFromInternet(item.getCover(), ImageView.ScaleType.CENTER_CROP, ivCover);
        }
    }

    private void updateLocation(BaseViewHolder helper, ProductEntity item) {
        TextView tvLocation = helper.getView(R.id.tv_location);
        // Builds the label from whichever parts exist: city "A" with name "B" gives "A·B", name
        // only gives "B", and city only gives "A·" with the separator kept.
        String location = "";
        if (!TextUtils.isEmpty(item.getCity())) {
            location += item.getCity() + "\u00b7";
        }
        if (!TextUtils.isEmpty(item.getName())) {
            location += item.getName();
        }
        // When both parts are empty the view is cleared and hidden, so it takes no space in the
        // row.
        if (!TextUtils.isEmpty(location)) {
            tvLocation.setText(location);
            tvLocation.setVisibility(View.VISIBLE);
        } else {
            tvLocation.setText("");
            tvLocation.setVisibility(View.GONE);
        }
    }

    private void updateUserAvatar(BaseViewHolder helper, ProductEntity item) {
        ImageView ivUserAvatar = helper.getView(R.id.iv_user_avatar);
        if (TextUtils.isEmpty(item.getAvatar())) {
            GlideImageUtil.loadImageFromResource(R.drawable.ic_avatar_default, ivUserAvatar, transform);
        } else {
            // The default avatar doubles as the placeholder while the remote avatar loads.
            GlideImageUtil.loadImageFromInternet(item.getAvatar(), R.drawable.ic_avatar_default, ivUserAvatar, transform);
        }
    }

    private void updateUserName(BaseViewHolder helper, ProductEntity item) {
        TextView tvUserName = helper.getView(R.id.tv_user_name);
        if (TextUtils.isEmpty(item.getUser_name())) {
            tvUserName.setText("");
        } else {
            tvUserName.setText(item.getUser_name());
        }
    }

    private void updateContent(BaseViewHolder helper, ProductEntity item) {
        TextView tvContent = helper.getView(R.id.tv_content);
        if (TextUtils.isEmpty(item.getTitle())) {
            tvContent.setText("");
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setText(item.getTitle());
            tvContent.setVisibility(View.VISIBLE);
        }
    }

    private void updateLikeTipsInfo(BaseViewHolder helper, ProductEntity item) {
        // The three fixed slots are gathered in display order so the loop below can fill them by
        // index.
        List<ImageView> likeAvatarList = new ArrayList<>();
        likeAvatarList.add((ImageView) helper.getView(R.id.iv_like_avatar_1));
        likeAvatarList.add((ImageView) helper.getView(R.id.iv_like_avatar_2));
        likeAvatarList.add((ImageView) helper.getView(R.id.iv_like_avatar_3));
        TextView tvLikeTips = helper.getView(R.id.tv_like_tips);
        // A like count of zero or less hides the avatars and the tip text, whatever the avatar
        // list holds.
        if (item.getLike() <= 0) {
            for (ImageView avatarView : likeAvatarList) {
                avatarView.setVisibility(View.GONE);
            }
            tvLikeTips.setVisibility(View.GONE);
        } else {
            boolean hasLikeAvatar = item.getLike_avatar_list() != null && !item.getLike_avatar_list().isEmpty();

            // Slot i shows avatar i only when the list has that many entries. For example, with 5
            // likes and 2 URLs, slots 1 and 2 are shown and slot 3 is hidden; URLs beyond the
            // third are not shown.
            for (int i = 0; i < likeAvatarList.size(); i++) {
                if (hasLikeAvatar && i < item.getLike_avatar_list().size()) {
                    ImageView avatarView = likeAvatarList.get(i);
                    avatarView.setVisibility(View.VISIBLE);
                    GlideImageUtil.loadImageFromInternet(item.getLike_avatar_list().get(i), R.drawable.ic_avatar_default, avatarView, transform);
                } else {
                    likeAvatarList.get(i).setVisibility(View.GONE);
                }
            }

            tvLikeTips.setVisibility(View.VISIBLE);
            // The braces are escaped because replaceAll takes a regex; a like count of 5 turns
            // "{like_count}" in the resource string into "5".
            tvLikeTips.setText(StringUtils.getString(R.string.text_detail_like_tips).replaceAll("\\{like_count\\}", String.valueOf(item.getLike())));
        }
    }

    private void updateReviewCount(BaseViewHolder helper, ProductEntity item) {
        TextView tvReviewCount = helper.getView(R.id.tv_comment_count);
        // Formatting of the number is left to CommonUtils, using the adapter's context.
        tvReviewCount.setText(CommonUtils.getCountStr(mContext, item.getReview()));
    }

    private void updateLikeInfo(BaseViewHolder helper, ProductEntity item) {
        ImageView ivLike = helper.getView(R.id.iv_like_marker);
        TextView tvLikeCount = helper.getView(R.id.tv_like_count);
        String likeCount = CommonUtils.getCountStr(mContext, item.getLike());

        // The marker's selected state follows isLike; the presenter flips that flag optimistically
        // and asks for this row to be rebound.
        ivLike.setSelected(item.isLike());
        tvLikeCount.setText(likeCount);
    }
}
