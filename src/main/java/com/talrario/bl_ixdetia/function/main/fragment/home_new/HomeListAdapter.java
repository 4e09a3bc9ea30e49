/*
 * Binds mixed home feed beans (moods, products, reviews and videos) into one card layout. For each
 * bound card, updateItemInfo reads location, cover, text, author and like data from the concrete
 * subclass chosen by the bean's target type. It then hands each value to a small helper that
 * writes one view with an empty-value fallback. updateItemStyle gives each adapter position a
 * random cover height from three dimensions. It remembers that height in a shared map, so a card
 * keeps the same height when bound again.
 */
package com.talrario.bl_ixdetia.function.main.fragment.home_new;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.MoodEntity;
import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.model.ReviewEntity;
import com.talrario.lib_project_common.model.VideoEntity;
import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeListAdapter extends BaseQuickAdapter<BaseLogicBean, BaseViewHolder> {
    /**
     * Three candidate cover heights as dimension resource ids, indexed 0 to 2 by the random pick
     * in updateItemStyle.
     */
    private int[] cover_height_array = new int[]{R.dimen.h_200, R.dimen.h_124, R.dimen.h_170};
    /**
     * Maps adapter position to the chosen dimension id, so a position that is bound again reuses
     * its height instead of drawing a new random one.
     */
    private SparseArray<Integer> cover_height_map = new SparseArray<>();
    /**
     * Cached in convert before updateItemStyle runs, and updateItemStyle needs it to be non-null.
     */
    private Resources resources;

    public HomeListAdapter(@Nullable List<BaseLogicBean> data) {
        super(R.layout.layout_home_recommend_item_new, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseLogicBean item) {

        if (resources == null) {
            resources = mContext.getResources();
        }

        updateItemInfo(helper, item);
        updateItemStyle(helper, item);
    }

    private void updateItemInfo(BaseViewHolder helper, BaseLogicBean item) {
        String location = null;
        String cover = null;
        String content = null;
        String userAvatar = null;
        String userName = null;
        boolean isLike = false;
        int likeCount = 0;

        // The bean is cast to the subclass that matches its type code, so the code must agree with
        // the object's class. An unmatched type leaves every value at its default: city hidden,
        // default cover and avatar, empty text and name, zero likes, not selected.
        if (item.getTarget_type() == BaseOptTypeEnum.MOOD.getCode()) {
            MoodEntity mood = (MoodEntity) item;
            location = mood.getCity();
            content = mood.getContent();
            userAvatar = mood.getAvatar();
            userName = mood.getUser_name();
            isLike = mood.isLike();
            likeCount = mood.getLike();
            // The first image serves as the cover. A null or empty list leaves cover null, so the
            // default drawable is loaded.
            cover = mood.getImage_list() == null || mood.getImage_list().isEmpty() ? null : mood.getImage_list().get(0);
        } else if (item.getTarget_type() == BaseOptTypeEnum.PRODUCT.getCode()) {
            ProductEntity product = (ProductEntity) item;
            location = product.getCity();
            content = product.getTitle();
            userAvatar = product.getAvatar();
            userName = product.getUser_name();
            isLike = product.isLike();
            likeCount = product.getLike();
            cover = product.getCover();
        } else if (item.getTarget_type() == BaseOptTypeEnum.REVIEW.getCode()) {
            ReviewEntity review = (ReviewEntity) item;
            location = review.getProduct_city();
            content = review.getContent();
            userAvatar = review.getAvatar();
            userName = review.getUser_name();
            isLike = review.isLike();
            likeCount = review.getLike();
            cover = review.getImage_list() == null || review.getImage_list().isEmpty() ? null : review.getImage_list().get(0);
        } else if (item.getTarget_type() == BaseOptTypeEnum.VIDEO.getCode()) {
            VideoEntity video = (VideoEntity) item;
            location = video.getCity();
            content = video.getTitle();
            userAvatar = video.getAvatar();
            userName = video.getUser_name();
            isLike = video.isLike();
            likeCount = video.getLike();

            //封面
            String snapshot_url_template = "?x-oss-process=video/snapshot,t_1,f_png,w_{width},h_{height},m_fast,ar_auto";
            // The width and height placeholders are filled from the video's own size. For example,
            // 720 and 1280 give w_720,h_1280, and the query is then appended to the video URL to
            // form the cover URL.
            snapshot_url_template = snapshot_url_template.replace("{width}", String.valueOf(video.getWidth()));
            snapshot_url_template = snapshot_url_template.replace("{height}", String.valueOf(video.getHeight()));

            cover = video.getUrl() + snapshot_url_template;
        }
        updateItemLocation(helper, location);
        updateItemCover(helper, cover);
        updateItemContent(helper, content);
        updateItemUserAvatar(helper, userAvatar);
        updateItemUserName(helper, userName);
        updateItemLikeInfo(helper, isLike, likeCount);
    }

    private void updateItemLocation(BaseViewHolder helper, String location) {
        TextView locationView = helper.getView(R.id.tv_item_city);

        // A null or empty location hides the city label rather than showing it blank.
        if (TextUtils.isEmpty(location)) {
            locationView.setVisibility(View.GONE);
        } else {
            locationView.setVisibility(View.VISIBLE);
            locationView.setText(location);
        }
    }

    private void updateItemCover(BaseViewHolder helper, String cover) {
        ImageView coverView = helper.getView(R.id.iv_item_cover);

        // A null or empty cover loads the local default picture. Both paths use centre crop.
        if (TextUtils.isEmpty(cover)) {
            GlideImageUtil.loadNormalImageFromResource(
                    R.drawable.bg_picture_default,
                    ImageView.ScaleType.CENTER_CROP,
                    coverView
            );
        } else {
            GlideImageUtil.loadNormalImageFromInternet(
                    cover,
                    ImageView.ScaleType.CENTER_CROP,
                    coverView
            );
        }
    }

    private void updateItemContent(BaseViewHolder helper, String content) {
        TextView contentView = helper.getView(R.id.tv_item_content);
        if (TextUtils.isEmpty(content)) {
            // The text is set even when empty so that a recycled card does not keep the previous
            // item's text.
            contentView.setText("");
        } else {
            contentView.setText(content);
        }
    }

    private void updateItemUserAvatar(BaseViewHolder helper, String userAvatar) {
        ImageView userAvatarView = helper.getView(R.id.iv_author_avatar);
        // Both paths load a circular image. A missing URL falls back to the default avatar
        // drawable.
        if (TextUtils.isEmpty(userAvatar)) {
            GlideImageUtil.loadCircleImageFromResource(
                    R.drawable.ic_avatar_default,
                    userAvatarView
            );
        } else {
            GlideImageUtil.loadCircleImageFromInternet(
                    userAvatar,
                    userAvatarView
            );
        }
    }

    private void updateItemUserName(BaseViewHolder helper, String userName) {
        TextView userNameView = helper.getView(R.id.tv_author_nickname);
        if (TextUtils.isEmpty(userName)) {
            userNameView.setText("");
        } else {
            userNameView.setText(userName);
        }
    }

    private void updateItemLikeInfo(BaseViewHolder helper, boolean isLike, int likeCount) {
        TextView likeCountView = helper.getView(R.id.tv_like_count);
        // The count text comes from CommonUtils.getCountStr. The selected state carries the liked
        // flag, so any state-dependent styling of this view follows it.
        likeCountView.setText(CommonUtils.getCountStr(mContext, likeCount));
        likeCountView.setSelected(isLike);
    }

    private void updateItemStyle(BaseViewHolder helper, BaseLogicBean item) {
        CardView parentContainerView = helper.getView(R.id.root_container);
        ImageView natureHeightView = helper.getView(R.id.iv_item_cover);

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) parentContainerView.getLayoutParams();
        // SparseArray.get returns null for a position that has not been bound before.
        Integer dimenRes = cover_height_map.get(helper.getAdapterPosition());

        if (dimenRes == null || dimenRes == 0) {
            // Math.random() lies in [0, 1), so multiplying by three and truncating yields 0, 1 or
            // 2. For example, 0.7 gives 2.1, which is index 2 and h_170.
            int randomPosition = (int) (Math.random() * 3);
            dimenRes = cover_height_array[randomPosition];
            cover_height_map.put(helper.getAdapterPosition(), dimenRes);
            // getDimensionPixelSize turns the dimension id into pixels for the cover's layout
            // height.
            natureHeightView.getLayoutParams().height = resources.getDimensionPixelSize(dimenRes);

            LogUtils.iTag(TAG, "新position高度 -> position = " + helper.getAdapterPosition());
        } else {
            natureHeightView.getLayoutParams().height = resources.getDimensionPixelSize(dimenRes);
        }
    }
}
