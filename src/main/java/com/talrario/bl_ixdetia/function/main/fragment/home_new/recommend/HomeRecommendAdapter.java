/*
 * Binds a mixed feed of mood, product, review, video, article and recommend entries into cards,
 * with one of two card layouts per item type. convert casts each item to its entity class and runs
 * the same chain of helpers: cover, titles, city, avatar, name and likes, plus a score for
 * products and reviews. The cover helper's result decides which of the two title views shows.
 * Cover heights and placeholder images are picked at random once per adapter position and cached
 * in two SparseIntArray maps, so rebinding a position keeps the same card shape.
 */
package com.talrario.bl_ixdetia.function.main.fragment.home_new.recommend;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.ArticleEntity;
import com.talrario.lib_project_common.model.MoodEntity;
import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.model.RecommendEntity;
import com.talrario.lib_project_common.model.ReviewEntity;
import com.talrario.lib_project_common.model.VideoEntity;
import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import team.gos.ratingview.RatingView;

/**
 * Each item's getItemType() selects both the layout registered in the constructor and the branch
 * in convert, so a new type needs an addItemType call and a matching branch.
 */
public class HomeRecommendAdapter extends BaseMultiItemQuickAdapter<BaseLogicBean, BaseViewHolder> {

    //the last height is used for placeholder covers
    private int[] cover_height_array = {R.dimen.h_200, R.dimen.h_124, R.dimen.h_170, R.dimen.h_128};
    /**
     * Placeholder drawables shown when an item has no cover; randomCover picks one per position.
     */
    private int[] placeholders = {R.drawable.ic_home_media_placeholder_1, R.drawable.ic_home_media_placeholder_2, R.drawable.ic_home_media_placeholder_3};
    /**
     * Maps adapter position to the cover height in pixels chosen for it; 0, the SparseIntArray
     * default for a missing key, means none chosen yet.
     */
    private SparseIntArray cover_height_map = new SparseIntArray();
    /**
     * Maps adapter position to the placeholder drawable chosen for it; 0 again means none yet,
     * which works because valid resource ids are nonzero.
     */
    private SparseIntArray cover_map = new SparseIntArray();

    /**
     * Product and review, the two types that get a score in convert, share the review layout; the
     * other four share the mood layout.
     */
    HomeRecommendAdapter(@Nullable List<BaseLogicBean> data) {
        super(data);
        addItemType(BaseOptTypeEnum.MOOD.getCode(), R.layout.layout_home_recommend_mood_item);
        addItemType(BaseOptTypeEnum.PRODUCT.getCode(), R.layout.layout_home_recommend_review_item);
        addItemType(BaseOptTypeEnum.REVIEW.getCode(), R.layout.layout_home_recommend_review_item);
        addItemType(BaseOptTypeEnum.VIDEO.getCode(), R.layout.layout_home_recommend_mood_item);
        addItemType(BaseOptTypeEnum.ARTICLE.getCode(), R.layout.layout_home_recommend_mood_item);
        addItemType(BaseOptTypeEnum.RECOMMEND.getCode(), R.layout.layout_home_recommend_mood_item);

    }

    @Override
    protected void convert(BaseViewHolder helper, BaseLogicBean item) {
        // Each branch casts to the entity class that matches the type code, so an item whose code
        // and class disagree throws ClassCastException.
        if (item.getItemType() == BaseOptTypeEnum.MOOD.getCode()) {
            MoodEntity _Data_mood = (MoodEntity) item;
            //cover
            boolean isMediaIconHidden = updateCoverFromList(helper, _Data_mood.getImage_list());
            //content
            updateTitle(helper, isMediaIconHidden, _Data_mood.getContent());
            // The center title gets the opposite flag from the normal title, so it shows only when
            // a placeholder cover is used and exactly one of the two text views is visible.
            updateCenterTitle(helper, !isMediaIconHidden, _Data_mood.getContent());
            //city
            updateCity(helper, _Data_mood.getCity());
            //avatar
            updateUserAvatar(helper, _Data_mood.getAvatar());
            //name
            updateUserName(helper, _Data_mood.getUser_name());
            //display like
            updateLikeInfo(helper, _Data_mood.isLike(), _Data_mood.getLike());
        } else if (item.getItemType() == BaseOptTypeEnum.PRODUCT.getCode()) {
            // Products use a single cover string instead of an image list, and also get a score.
            ProductEntity _Data_product = (ProductEntity) item;
            //cover
            boolean isMediaIconHidden = updateCoverFromString(helper, _Data_product.getCover());
            //content
            updateTitle(helper, isMediaIconHidden, _Data_product.getTitle());
            updateCenterTitle(helper, !isMediaIconHidden, _Data_product.getTitle());
            //city
            updateCity(helper, _Data_product.getCity());
            //avatar
            updateUserAvatar(helper, _Data_product.getAvatar());
            //name
            updateUserName(helper, _Data_product.getUser_name());
            //display like
            updateLikeInfo(helper, _Data_product.isLike(), _Data_product.getLike());
            //rv
            updateScore(helper, _Data_product.getTotal_score());
        } else if (item.getItemType() == BaseOptTypeEnum.REVIEW.getCode()) {
            // Reviews read their city from getProduct_city instead of getCity.
            ReviewEntity _Data_review = (ReviewEntity) item;
            //cover
            boolean isMediaIconHidden = updateCoverFromList(helper, _Data_review.getImage_list());
            //content
            updateTitle(helper, isMediaIconHidden, _Data_review.getContent());
            updateCenterTitle(helper, !isMediaIconHidden, _Data_review.getContent());
            //city
            updateCity(helper, _Data_review.getProduct_city());
            //avatar
            updateUserAvatar(helper, _Data_review.getAvatar());
            //name
            updateUserName(helper, _Data_review.getUser_name());
            //display like
            updateLikeInfo(helper, _Data_review.isLike(), _Data_review.getLike());
            //rv
            updateScore(helper, _Data_review.getTotal_score());
        } else if (item.getItemType() == BaseOptTypeEnum.VIDEO.getCode()) {
            VideoEntity _Data_video = (VideoEntity) item;
            //cover
            boolean isMediaIconHidden = updateCoverFromString(helper, _Data_video.getCover());
            //content
            updateTitle(helper, isMediaIconHidden, _Data_video.getTitle());
            updateCenterTitle(helper, !isMediaIconHidden, _Data_video.getTitle());
            //city
            updateCity(helper, _Data_video.getCity());
            //avatar
            updateUserAvatar(helper, _Data_video.getAvatar());
            //name
            updateUserName(helper, _Data_video.getUser_name());
            //display like
            updateLikeInfo(helper, _Data_video.isLike(), _Data_video.getLike());
        } else if (item.getItemType() == BaseOptTypeEnum.ARTICLE.getCode()) {
            ArticleEntity _Data_article = (ArticleEntity) item;
            //cover
            boolean isMediaIconHidden = updateCoverFromList(helper, _Data_article.getImage_list());
            //content
            updateTitle(helper, isMediaIconHidden, _Data_article.getTitle());
            // Articles pass a null city below, which makes updateCity hide the city view.
            updateCenterTitle(helper, !isMediaIconHidden, _Data_article.getTitle());
            //city
            updateCity(helper, null);
            //avatar
            updateUserAvatar(helper, _Data_article.getAvatar());
            //name
            updateUserName(helper, _Data_article.getUser_name());
            //display like
            updateLikeInfo(helper, _Data_article.isLike(), _Data_article.getLike());
        } else if (item.getItemType() == BaseOptTypeEnum.RECOMMEND.getCode()) {
            // Recommend entries use a cover string, their content as title, and also pass no city.
            RecommendEntity _Data_recommend = (RecommendEntity) item;
            //cover
            boolean isMediaIconHidden = updateCoverFromString(helper, _Data_recommend.getCover());
            //content
            updateTitle(helper, isMediaIconHidden, _Data_recommend.getContent());
            updateCenterTitle(helper, !isMediaIconHidden, _Data_recommend.getContent());
            //city
            updateCity(helper, null);
            //avatar
            updateUserAvatar(helper, _Data_recommend.getAvatar());
            //name
            updateUserName(helper, _Data_recommend.getUser_name());
            //display like
            updateLikeInfo(helper, _Data_recommend.isLike(), _Data_recommend.getLike());
        }

        // Both child views are registered for item-child clicks on every bind; the fragment's
        // listener tells them apart by view id.
        helper.addOnClickListener(R.id.fl_root);
        helper.addOnClickListener(R.id.ll_like);
    }

    /**
     * Uses the first image of the list as the cover. A null or empty list, or an empty first URL,
     * gets a random placeholder at the fixed placeholder height and returns false; otherwise the
     * URL is loaded at a random height and true is returned.
     */
    private boolean updateCoverFromList(BaseViewHolder helper, List<String> cover_list) {
        ImageView iv_common_media_cover = helper.getView(R.id.iv_cover);

        if (cover_list == null || cover_list.isEmpty() || TextUtils.isEmpty(cover_list.get(0))) {
            iv_common_media_cover.getLayoutParams().height = randomCoverHeight(helper.getAdapterPosition(), true);
            GlideImageUtil.loadNormalImageFromResource(randomCover(helper.getAdapterPosition()), ImageView.ScaleType.CENTER_CROP, iv_common_media_cover);
            return false;
        } else {
            iv_common_media_cover.getLayoutParams().height = randomCoverHeight(helper.getAdapterPosition(), false);
            GlideImageUtil.loadNormalImageFromInternet(cover_list.get(0), ImageView.ScaleType.CENTER_CROP, iv_common_media_cover);
            return true;
        }
    }

    /**
     * Same as updateCoverFromList but for items with one cover URL; a null or empty string counts
     * as no cover.
     */
    private boolean updateCoverFromString(BaseViewHolder helper, String cover) {
        ImageView iv_common_media_cover = helper.getView(R.id.iv_cover);

        if (TextUtils.isEmpty(cover)) {
            iv_common_media_cover.getLayoutParams().height = randomCoverHeight(helper.getAdapterPosition(), true);
            GlideImageUtil.loadNormalImageFromResource(randomCover(helper.getAdapterPosition()), ImageView.ScaleType.CENTER_CROP, iv_common_media_cover);
            return false;
        } else {
            iv_common_media_cover.getLayoutParams().height = randomCoverHeight(helper.getAdapterPosition(), false);
            GlideImageUtil.loadNormalImageFromInternet(cover, ImageView.ScaleType.CENTER_CROP, iv_common_media_cover);
            return true;
        }
    }

    /**
     * When isVisible, shows the title with null turned into an empty string; otherwise clears and
     * hides the view so a recycled holder keeps no old text.
     */
    private void updateCenterTitle(BaseViewHolder helper, boolean isVisible, String title) {
        TextView tv_content_center = helper.getView(R.id.tv_center_title);
        if (isVisible) {
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            tv_content_center.setText(title);
            tv_content_center.setVisibility(View.VISIBLE);
        } else {
            tv_content_center.setText("");
            tv_content_center.setVisibility(View.GONE);
        }
    }

    /**
     * Same logic for the title view used with real covers.
     */
    private void updateTitle(BaseViewHolder helper, boolean isVisible, String title) {
        TextView tv_content = helper.getView(R.id.tv_title);
        if (isVisible) {
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            tv_content.setText(title);
            tv_content.setVisibility(View.VISIBLE);
        } else {
            tv_content.setText("");
            tv_content.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty cities hide the view; text is set in both branches so a recycled holder never
     * shows another item's city.
     */
    private void updateCity(BaseViewHolder helper, String city) {
        TextView tv_city = helper.getView(R.id.tv_city);
        if (TextUtils.isEmpty(city)) {
            city = "";
        }
        if (!TextUtils.isEmpty(city)) {
            tv_city.setText(city);
            tv_city.setVisibility(View.VISIBLE);
        } else {
            tv_city.setText(city);
            tv_city.setVisibility(View.GONE);
        }
    }

    /**
     * Without an avatar URL the default drawable is still loaded into the view before it is
     * hidden, replacing any image a recycled holder held.
     */
    private void updateUserAvatar(BaseViewHolder helper, String avatar) {
        ImageView iv_user_avatar = helper.getView(R.id.iv_user_avatar);
        if (!TextUtils.isEmpty(avatar)) {
            GlideImageUtil.loadCircleImageFromInternet(avatar, iv_user_avatar);
            iv_user_avatar.setVisibility(View.VISIBLE);
        } else {
            GlideImageUtil.loadCircleImageFromResource(R.drawable.ic_avatar_default, iv_user_avatar);
            iv_user_avatar.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty names clear and hide the name view.
     */
    private void updateUserName(BaseViewHolder helper, String name) {
        TextView tv_name = helper.getView(R.id.tv_user_name);
        if (!TextUtils.isEmpty(name)) {
            tv_name.setText(name);
            tv_name.setVisibility(View.VISIBLE);
        } else {
            tv_name.setText("");
            tv_name.setVisibility(View.GONE);
        }
    }

    /**
     * The like count is formatted by CommonUtils.getCountStr, and the marker's selected state is
     * set from isLike on every bind, so recycled holders keep no stale state.
     */
    private void updateLikeInfo(BaseViewHolder helper, boolean isLike, int likeCount) {
        ImageView iv_like_marker = helper.getView(R.id.iv_like_marker);
        TextView tv_like_count = helper.getView(R.id.tv_like_count);
        tv_like_count.setText(CommonUtils.getCountStr(mContext, likeCount));
        iv_like_marker.setSelected(isLike);
    }

    /**
     * Shows one score as stars and as text; String.valueOf turns 4.5f into "4.5" and 4f into
     * "4.0".
     */
    private void updateScore(BaseViewHolder helper, float score) {
        RatingView rv_score = helper.getView(R.id.rv_rating);
        TextView tv_score = helper.getView(R.id.tv_score);
        rv_score.setRating(score);
        tv_score.setText(String.valueOf(score));
    }

    /**
     * Computes a position's cover height only on the first call for that position and caches it.
     * Only that first call's fixedCover counts: a position first bound with a placeholder keeps
     * the placeholder height even if a cover URL arrives later.
     */
    private int randomCoverHeight(int position, boolean fixedCover) {
        int cap = cover_height_map.get(position);
        if (cap == 0) {
            if (fixedCover) {
                int res = cover_height_array[cover_height_array.length - 1];
                int realValue = mContext.getResources().getDimensionPixelSize(res);
                cover_height_map.put(position, realValue);
                return realValue;
            } else {
                // The index ranges over 0..length-2, leaving out the last entry; e.g.
                // Math.random() = 0.7 gives (int)(0.7 * 3) = 2, selecting R.dimen.h_170.
                int index = (int) (Math.random() * (cover_height_array.length - 1));
                int res = cover_height_array[index];
                int realValue = mContext.getResources().getDimensionPixelSize(res);
                cover_height_map.put(position, realValue);
                return realValue;
            }
        } else {
            return cover_height_map.get(position);
        }
    }

    /**
     * Picks a placeholder at random the first time a position needs one and returns the cached
     * choice afterwards; Math.random() is below 1, so e.g. 0.5 * 3 = 1.5 gives index 1 and the
     * index stays within 0..2.
     */
    private int randomCover(int position) {
        int cp = cover_map.get(position);
        if (cp == 0) {
            int index = (int) (Math.random() * placeholders.length);
            int placeholder = placeholders[index];
            cover_map.put(position, placeholder);
            return placeholder;
        } else {
            return cover_map.get(position);
        }
    }
}
