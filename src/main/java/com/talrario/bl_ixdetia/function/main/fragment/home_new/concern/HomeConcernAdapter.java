/*
 * Renders each feed item as a card: the item's type code picks the layout at construction, and
 * convert casts the item to its entity class and fills one shared set of views through common
 * update helpers. A card shows either a remote cover with a title below it, or a local placeholder
 * image with the text centred instead. The cover helpers report which case applied, so both title
 * helpers are driven from that one flag. Cover heights and placeholder images are chosen at random
 * once per adapter position and cached in two SparseIntArrays, so rebinding a position keeps the
 * same size and picture.
 */
package com.talrario.bl_ixdetia.function.main.fragment.home_new.concern;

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

public class HomeConcernAdapter extends BaseMultiItemQuickAdapter<BaseLogicBean, BaseViewHolder> {

    /**
     * Cover heights as dimension resource ids: indexes 0 to 2 are picked at random for cards with
     * a real cover, and index 3 is the fixed height for placeholder cards.
     */
    private int[] cover_height_array = {R.dimen.h_200, R.dimen.h_124, R.dimen.h_170, R.dimen.h_128};

    /**
     * Placeholder drawables for cards without a usable cover URL; randomCover picks any of the
     * three.
     */
    private int[] placeholders = {R.drawable.ic_home_media_placeholder_1,
            R.drawable.ic_home_media_placeholder_2,
            R.drawable.ic_home_media_placeholder_3};

    /**
     * Adapter position to cover height in pixels. A stored 0 means no height has been chosen yet,
     * because SparseIntArray.get returns 0 for absent keys. Nothing here removes entries, so a
     * position keeps its first height even after replaceData brings in different data.
     */
    private SparseIntArray cover_height_map = new SparseIntArray();

    /**
     * Adapter position to placeholder drawable id, with the same rule that 0 marks an unset slot.
     */
    private SparseIntArray cover_map = new SparseIntArray();

    /**
     * Maps each type code to its layout: PRODUCT and REVIEW share the review layout, MOOD, VIDEO
     * and ARTICLE share the mood layout, and RECOMMEND has its own. Each of these layouts must
     * contain the views that convert looks up, since every type goes through the same helpers.
     */
    HomeConcernAdapter(@Nullable List<BaseLogicBean> data) {
        super(data);
        addItemType(BaseOptTypeEnum.MOOD.getCode(), R.layout.layout_home_concern_mood_item);
        addItemType(BaseOptTypeEnum.PRODUCT.getCode(), R.layout.layout_home_concern_review_item);
        addItemType(BaseOptTypeEnum.REVIEW.getCode(), R.layout.layout_home_concern_review_item);
        addItemType(BaseOptTypeEnum.VIDEO.getCode(), R.layout.layout_home_concern_mood_item);
        addItemType(BaseOptTypeEnum.ARTICLE.getCode(), R.layout.layout_home_concern_mood_item);
        addItemType(BaseOptTypeEnum.RECOMMEND.getCode(), R.layout.layout_home_recommend_mood_item);
    }

    /**
     * Called by the base adapter on each bind. The casts rely on getItemType matching the entity
     * class, so an item that reports the wrong code fails with ClassCastException.
     */
    @Override
    protected void convert(BaseViewHolder helper, BaseLogicBean item) {
        if (item.getItemType() == BaseOptTypeEnum.MOOD.getCode()) {
            MoodEntity moodEntity = (MoodEntity) item;
            // The returned flag is true only when a remote cover was loaded. The two title helpers
            // receive it and its negation, so exactly one of tv_title and tv_center_title ends up
            // visible.
            boolean have_cover = updateCoverFromList(helper, moodEntity.getImage_list());
            updateTitle(helper, have_cover, moodEntity.getContent());
            updateCenterTitle(helper, !have_cover,moodEntity.getContent());
            updateCity(helper, moodEntity.getCity());
            updateUserAvatar(helper, moodEntity.getAvatar());
            updateUserName(helper, moodEntity.getUser_name());
            updateLikeInfo(helper, moodEntity.isLike(), moodEntity.getLike());
        } else if (item.getItemType() == BaseOptTypeEnum.PRODUCT.getCode()) {
            ProductEntity productEntity = (ProductEntity) item;
            boolean have_cover = updateCoverFromString(helper, productEntity.getCover());
            updateTitle(helper, have_cover, productEntity.getTitle());
            updateCenterTitle(helper, !have_cover,productEntity.getTitle());
            updateCity(helper, productEntity.getCity());
            updateUserAvatar(helper, productEntity.getAvatar());
            updateUserName(helper, productEntity.getUser_name());
            updateLikeInfo(helper, productEntity.isLike(), productEntity.getLike());
            // Only PRODUCT and REVIEW fill the rating views, which are in the review layout they
            // share.
            updateScore(helper, productEntity.getTotal_score());
        } else if (item.getItemType() == BaseOptTypeEnum.REVIEW.getCode()) {
            ReviewEntity reviewEntity = (ReviewEntity) item;
            boolean have_cover = updateCoverFromList(helper, reviewEntity.getImage_list());
            updateTitle(helper, have_cover, reviewEntity.getContent());
            updateCenterTitle(helper, !have_cover,reviewEntity.getContent());
            updateCity(helper, reviewEntity.getProduct_city());
            updateUserAvatar(helper, reviewEntity.getAvatar());
            updateUserName(helper, reviewEntity.getUser_name());
            updateLikeInfo(helper, reviewEntity.isLike(), reviewEntity.getLike());
            updateScore(helper, reviewEntity.getTotal_score());
        } else if (item.getItemType() == BaseOptTypeEnum.VIDEO.getCode()) {
            VideoEntity videoEntity = (VideoEntity) item;
            boolean have_cover = updateCoverFromString(helper, videoEntity.getCover());
            updateTitle(helper, have_cover, videoEntity.getTitle());
            updateCenterTitle(helper, !have_cover,videoEntity.getTitle());
            updateCity(helper, videoEntity.getCity());
            updateUserAvatar(helper, videoEntity.getAvatar());
            updateUserName(helper, videoEntity.getUser_name());
            updateLikeInfo(helper, videoEntity.isLike(), videoEntity.getLike());
        } else if (item.getItemType() == BaseOptTypeEnum.ARTICLE.getCode()) {
            ArticleEntity articleEntity = (ArticleEntity) item;
            boolean have_cover = updateCoverFromList(helper, articleEntity.getImage_list());
            updateTitle(helper, have_cover, articleEntity.getTitle());
            updateCenterTitle(helper, !have_cover,articleEntity.getTitle());
            // Passing null hides the city row for articles.
            updateCity(helper, null);
            updateUserAvatar(helper, articleEntity.getAvatar());
            updateUserName(helper, articleEntity.getUser_name());
            updateLikeInfo(helper, articleEntity.isLike(), articleEntity.getLike());
        }else if (item.getItemType() == BaseOptTypeEnum.RECOMMEND.getCode()){
            RecommendEntity recommendEntity = (RecommendEntity)item;
            boolean have_cover =  updateCoverFromString(helper,recommendEntity.getCover());
            updateTitle(helper, have_cover, recommendEntity.getContent());
            updateCenterTitle(helper, !have_cover,recommendEntity.getContent());
            updateCity(helper,null);
            updateUserAvatar(helper, recommendEntity.getAvatar());
            updateUserName(helper, recommendEntity.getUser_name());
            updateLikeInfo(helper, recommendEntity.isLike(), recommendEntity.getLike());
        }
        // Lets the item-child click listener set on this adapter receive taps on the whole card
        // and on the like area.
        helper.addOnClickListener(R.id.fl_root);
        helper.addOnClickListener(R.id.ll_like);
    }

    /**
     * Uses only the first URL in the list. A null or empty list, or an empty first URL, falls
     * through to the placeholder path: the fixed placeholder height, a cached random drawable, and
     * a return value of false.
     */
    private boolean updateCoverFromList(BaseViewHolder helper, List<String> urlList) {
        ImageView iv_cover = helper.getView(R.id.iv_cover);
        if (urlList != null && !urlList.isEmpty()) {
            String url = urlList.get(0);
            if (!TextUtils.isEmpty(url)) {
                // The height is written into the existing LayoutParams before loading, so a
                // recycled holder gets this position's cached height rather than the height of the
                // position it last showed.
                iv_cover.getLayoutParams().height = randomCoverHeight(helper.getAdapterPosition(), false);
                GlideImageUtil.loadNormalImageFromInternet(url, ImageView.ScaleType.CENTER_CROP, iv_cover);
                return true;
            }
        }
        iv_cover.getLayoutParams().height = randomCoverHeight(helper.getAdapterPosition(), true);
        GlideImageUtil.loadNormalImageFromResource(randomCover(helper.getAdapterPosition()), ImageView.ScaleType.CENTER_CROP, iv_cover);
        return false;
    }

    /**
     * Same contract as updateCoverFromList, but for a single URL: true after a remote load, false
     * after a placeholder.
     */
    private boolean updateCoverFromString(BaseViewHolder helper, String url) {
        ImageView iv_cover = helper.getView(R.id.iv_cover);
        if (!TextUtils.isEmpty(url)) {
            iv_cover.getLayoutParams().height = randomCoverHeight(helper.getAdapterPosition(), false);
            GlideImageUtil.loadNormalImageFromInternet(url, ImageView.ScaleType.CENTER_CROP, iv_cover);
            return true;
        } else {
            iv_cover.getLayoutParams().height = randomCoverHeight(helper.getAdapterPosition(), true);
            GlideImageUtil.loadNormalImageFromResource(randomCover(helper.getAdapterPosition()), ImageView.ScaleType.CENTER_CROP, iv_cover);
            return false;
        }
    }

    /**
     * need_center is true when there is no cover, so the text moves into the image area; null or
     * empty text becomes "".
     */
    private void updateCenterTitle(BaseViewHolder helper, boolean need_center,String centerCont) {
        TextView tv_center_title = helper.getView(R.id.tv_center_title);
        if (need_center) {
            String centerContent = TextUtils.isEmpty(centerCont) ? "" : centerCont;
            tv_center_title.setText(centerContent);
            tv_center_title.setVisibility(View.VISIBLE);
        } else {
            tv_center_title.setText("");
            tv_center_title.setVisibility(View.GONE);
        }
    }
    /**
     * Counterpart of updateCenterTitle, shown under a real cover. Both helpers clear their text
     * when hiding, so a recycled holder shows nothing stale.
     */
    private void updateTitle(BaseViewHolder helper, boolean have_title, String title) {
        TextView tv_title = helper.getView(R.id.tv_title);
        if (have_title) {
            String new_title = TextUtils.isEmpty(title) ? "" : title;
            tv_title.setText(new_title);
            tv_title.setVisibility(View.VISIBLE);
        } else {
            tv_title.setText("");
            tv_title.setVisibility(View.GONE);
        }
    }

    /**
     * Null is folded into "" first, so both branches set non-null text; an empty city hides the
     * view.
     */
    private void updateCity(BaseViewHolder helper, String city) {
        TextView tv_city = helper.getView(R.id.tv_city);
        city = TextUtils.isEmpty(city) ? "" : city;
        if (!TextUtils.isEmpty(city)) {
            tv_city.setText(city);
            tv_city.setVisibility(View.VISIBLE);
        } else {
            tv_city.setText(city);
            tv_city.setVisibility(View.GONE);
        }
    }

    /**
     * With no URL, the default avatar is still loaded before the view is hidden, which replaces
     * whatever picture a recycled holder was showing.
     */
    private void updateUserAvatar(BaseViewHolder helper, String url) {
        ImageView iv_user_avatar = helper.getView(R.id.iv_user_avatar);
        if (!TextUtils.isEmpty(url)) {
            GlideImageUtil.loadCircleImageFromInternet(url, iv_user_avatar);
            iv_user_avatar.setVisibility(View.VISIBLE);
        } else {
            GlideImageUtil.loadCircleImageFromResource(R.drawable.ic_avatar_default, iv_user_avatar);
            iv_user_avatar.setVisibility(View.GONE);
        }
    }

    private void updateUserName(BaseViewHolder helper, String userName) {
        TextView tv_user_name = helper.getView(R.id.tv_user_name);
        if (!TextUtils.isEmpty(userName)) {
            tv_user_name.setText(userName);
            tv_user_name.setVisibility(View.VISIBLE);
        } else {
            tv_user_name.setText("");
            tv_user_name.setVisibility(View.GONE);
        }
    }

    /**
     * The liked flag is carried by the marker's selected state. A notifyItemChanged after a like
     * action therefore rebinds both the count and the marker.
     */
    private void updateLikeInfo(BaseViewHolder helper, boolean isLike, int likeCount) {
        ImageView iv_like_marker = helper.getView(R.id.iv_like_marker);
        TextView tv_like_count = helper.getView(R.id.tv_like_count);
        tv_like_count.setText(CommonUtils.getCountStr(mContext, likeCount));
        iv_like_marker.setSelected(isLike);
    }

    /**
     * One float drives both the stars and the label. String.valueOf always shows at least one
     * decimal, so 4f displays as "4.0" and 3.5f as "3.5".
     */
    private void updateScore(BaseViewHolder helper, float score) {
        RatingView ratingView = helper.getView(R.id.rv_rating);
        TextView tv_score = helper.getView(R.id.tv_score);
        ratingView.setRating(score);
        tv_score.setText(String.valueOf(score));

    }

    /**
     * Returns the cached height for curPos if one exists; otherwise it picks a height and stores
     * it. isMax selects index 3. Without isMax, Math.random()*3 truncates to 0, 1 or 2, never 3.
     * Example: the first bind of position 5 with a cover and a random value of 0.7 gives index 2.
     * The pixel size of h_170 is stored and returned on every later bind of position 5, even one
     * that passes isMax true.
     */
    private int randomCoverHeight(int curPos, boolean isMax) {
        if (cover_height_map.get(curPos) == 0) {
            if (isMax) {
                int resId = cover_height_array[3];
                int retHeight = mContext.getResources().getDimensionPixelSize(resId);
                cover_height_map.put(curPos, retHeight);
                return retHeight;
            } else {
                int index = (int) (Math.random() * 3);
                int resId = cover_height_array[index];
                int retHeight = mContext.getResources().getDimensionPixelSize(resId);
                cover_height_map.put(curPos, retHeight);
                return retHeight;
            }
        } else {
            return cover_height_map.get(curPos);
        }
    }

    /**
     * Picks one of the three placeholders once per position and caches its resource id. Resource
     * ids are nonzero, so a stored id never looks like the 0 that marks an unset slot.
     */
    private int randomCover(int curPos) {
        if (cover_map.get(curPos) == 0) {
            int index = (int) (Math.random() * 3);
            int retHeight = placeholders[index];
            cover_map.put(curPos, retHeight);
            return retHeight;
        } else {
            return cover_map.get(curPos);
        }
    }
}
