/*
 * Binds a mixed list of five entity kinds (mood, product, review, article, video) into
 * RecyclerView rows, each kind inflating its own layout chosen by the item's type code. On the
 * first bind, convert builds the resources every row shares: the like and trample marker
 * drawables, the rounded masked image transform and a reference timestamp. It then casts the item
 * by its type code and runs that kind's update helpers in turn, each filling one part of the row.
 * Rows are recycled between items, so most helpers write a value or visibility in both branches;
 * otherwise values left from a previous item would show through. Every row then registers child
 * clicks on its root, its like area and its delete icon.
 */
package com.talrario.module_personal_center.activity.like;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.ArticleEntity;
import com.talrario.lib_project_common.model.MoodEntity;
import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.model.ReviewEntity;
import com.talrario.lib_project_common.model.VideoEntity;
import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.lib_project_common.utils.glide.GlideRoundTransform;
import com.talrario.module_personal_center.R;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Date;
import java.util.List;

import team.gos.ratingview.RatingView;

public class LNHListAdapter extends BaseMultiItemQuickAdapter<BaseLogicBean, BaseViewHolder> {
    /**
     * Rounded-corner transform with a mask, shared by every cover image load; built on the first
     * bind because it needs mContext.
     */
    private GlideRoundTransform transformation;
    /**
     * Reference time in milliseconds, captured once on the first bind. Every relative-time label
     * is measured against it, so labels stay consistent with each other but do not advance while
     * the adapter lives.
     */
    private long currMillis;

    /**
     * Guards the one-time setup in convert; once true, the shared drawables, transform and
     * currMillis are never rebuilt.
     */
    private boolean isInit = false;

    /**
     * Marker drawables swapped into the product row's marker ImageView to switch it between like
     * and trample mode; setSelected then toggles their state.
     */
    private Drawable likeMarkerDrawable;
    private Drawable trampleMarkerDrawable;

    /**
     * Maps each type code to its row layout. An item's getItemType must return one of these codes,
     * and convert casts on the same code, so the code and the entity class must agree.
     */
    LNHListAdapter(List<BaseLogicBean> data) {
        super(data);
        addItemType(BaseOptTypeEnum.MOOD.getCode(), R.layout.layout_like_and_hate_mood_item);
        addItemType(BaseOptTypeEnum.PRODUCT.getCode(), R.layout.layout_like_and_hate_scenic_item);
        addItemType(BaseOptTypeEnum.REVIEW.getCode(), R.layout.layout_like_and_hate_review_item);
        addItemType(BaseOptTypeEnum.ARTICLE.getCode(), R.layout.layout_like_and_hate_article_item);
        addItemType(BaseOptTypeEnum.VIDEO.getCode(), R.layout.layout_like_and_hate_video_item);
    }

    /**
     * Called for each row bind. The setup block must run before the helpers, because they read
     * transformation, currMillis and the marker drawables.
     */
    @Override
    protected void convert(BaseViewHolder helper, BaseLogicBean item) {
        // shared resources are set up once, on the first bind
        if (!isInit){

            // Taken here rather than per bind, so two rows bound a few seconds apart compute their
            // ages from the same instant.
            this.currMillis = System.currentTimeMillis();
            this.likeMarkerDrawable = mContext.getResources().getDrawable(R.drawable.selector_ic_small_like);
            // Bounds are set to the intrinsic size, so the drawables carry a valid size wherever
            // they are drawn.
            this.likeMarkerDrawable.setBounds(0, 0,
                    likeMarkerDrawable.getIntrinsicWidth(), likeMarkerDrawable.getIntrinsicHeight());

            this.trampleMarkerDrawable = mContext.getResources().getDrawable(R.drawable.selector_ic_small_trample);
            this.trampleMarkerDrawable.setBounds(0, 0,
                    trampleMarkerDrawable.getIntrinsicWidth(), trampleMarkerDrawable.getIntrinsicHeight());

            // Mask colour _40000000 is laid over covers, and every cover helper passes this same
            // instance to Glide.
            this.transformation = new GlideRoundTransform.Builder(mContext)
                    .setMask(true)
                    .setMaskColor(R.color._40000000)
                    .build();

            isInit = true;
        }

        // The cast on each branch relies on the type code matching the entity class; a mismatch
        // would throw ClassCastException. Items with any other code skip every helper but still
        // get the click listeners below.
        if (item.getItemType() == BaseOptTypeEnum.MOOD.getCode()){
            MoodEntity mood = (MoodEntity) item;
            updateMoodCover(helper, mood);
            updateMoodRelateJourney(helper, mood);
            updateMoodContent(helper, mood);
            updateMoodLocation(helper, mood);
            updateMoodUserAvatar(helper, mood);
            updateMoodUserName(helper, mood);
            updateMoodCreateTime(helper, mood);
            updateMoodCommentCount(helper, mood);
            updateMoodLikeInfo(helper, mood);
        } else if (item.getItemType() == BaseOptTypeEnum.PRODUCT.getCode()){
            ProductEntity product = (ProductEntity) item;
            updateProductCover(helper, product);
            updateProductName(helper, product);
            updateProductGrade(helper, product);
            updateProductTicket(helper, product);
            updateProductLocation(helper, product);
            updateProductLikeAndTrampleInfo(helper, product);
        } else if (item.getItemType() == BaseOptTypeEnum.REVIEW.getCode()){
            ReviewEntity review = (ReviewEntity) item;
            updateReviewLayout(helper, review);
            updateReviewCover(helper, review);
            updateReviewContent(helper, review);
            updateReviewGrade(helper, review);
            updateReviewLocation(helper, review);
            updateReviewIssueDate(helper, review);
            updateReviewCommentCount(helper, review);
            updateReviewLikeInfo(helper, review);
        } else if (item.getItemType() == BaseOptTypeEnum.ARTICLE.getCode()){
            ArticleEntity article = (ArticleEntity) item;
            updateArticleCover(helper, article);
            updateArticleTitle(helper, article);
            updateArticleBrowseCount(helper, article);
            updateArticleLikeInfo(helper, article);
        } else if (item.getItemType() == BaseOptTypeEnum.VIDEO.getCode()){
            VideoEntity video = (VideoEntity) item;
            updateVideoCover(helper, video);
            updateVideoContent(helper, video);
            updateVideoLocation(helper, video);
            updateVideoIssueDate(helper, video);
            updateVideoCommentCount(helper, video);
            updateVideoLikeInfo(helper, video);
        }

        // Registered on every bind regardless of item kind, so the three ids are expected in each
        // row layout.
        helper.addOnClickListener(R.id.rl_root);
        helper.addOnClickListener(R.id.ll_like);
        helper.addOnClickListener(R.id.iv_delete);
    }

    /**
     * Shows the first image of the mood's list, or the default picture when the list is null or
     * empty; both paths use the shared mask transform, so they look alike.
     */
    private void updateMoodCover(BaseViewHolder helper, MoodEntity mood) {
        ImageView ivCover = helper.getView(R.id.iv_cover);
        if (mood.getImage_list() != null && mood.getImage_list().size() > 0){
            GlideImageUtil.loadImageFromInternet(mood.getImage_list().get(0),
                    R.drawable.bg_picture_default, ivCover, transformation);
        } else {
            GlideImageUtil.loadImageFromResource(R.drawable.bg_picture_default,
                    ivCover, transformation);
        }
    }

    /**
     * Shows the journey line only for moods tied to a journey and moves tv_content to match. The
     * layout rules persist on a recycled row, so each branch removes the opposite rule before
     * adding its own. Otherwise BELOW and ALIGN_TOP could both be active.
     */
    private void updateMoodRelateJourney(BaseViewHolder helper, MoodEntity mood) {
        TextView tvContent = helper.getView(R.id.tv_content);
        TextView tvRelateJourney = helper.getView(R.id.tv_relate_journey);
        if (mood.isRelateJourney()){
            StringBuilder relateJourney = new StringBuilder();
            // Builds "departure city, dash pair, end city, separator, month-day of departure",
            // then the destination suffix. The departure date is in seconds, so multiplying by
            // 1000L gives milliseconds. The long literal stops an int product from overflowing for
            // present-day timestamps. The separator is a full-width space.
            relateJourney.append(mood.getJourney_departure_city()).append("\u2014\u2014")
                    .append(mood.getJourney_end_city()).append("\u3000")
                    .append(TimeUtils.date2String(
                            new Date(mood.getJourney_departure_date() * 1000L),
                            "MM-dd"));
            // The destination suffix comes from a string resource and follows the date.
            relateJourney.append(mContext.getString(R.string.text_destination));
            tvRelateJourney.setText(relateJourney.toString());
            tvRelateJourney.setVisibility(View.VISIBLE);

            // With the journey line shown, the content drops below it instead of aligning with the
            // cover's top.
            RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) tvContent.getLayoutParams();
            contentParams.removeRule(RelativeLayout.ALIGN_TOP);
            contentParams.addRule(RelativeLayout.BELOW, R.id.tv_relate_journey);
        } else {
            // Without a journey, the content returns to the cover's top edge and the journey line
            // is removed from layout.
            RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) tvContent.getLayoutParams();
            contentParams.removeRule(RelativeLayout.BELOW);
            contentParams.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_cover);

            tvRelateJourney.setVisibility(View.GONE);
        }
    }

    /**
     * Empty or null content hides the text view entirely, and it is cleared first so a recycled
     * row cannot keep an old mood's text.
     */
    private void updateMoodContent(BaseViewHolder helper, MoodEntity mood) {
        TextView tvContent = helper.getView(R.id.tv_content);
        if (!TextUtils.isEmpty(mood.getContent())){
            tvContent.setText(mood.getContent());
            tvContent.setVisibility(View.VISIBLE);
        } else {
            tvContent.setText("");
            tvContent.setVisibility(View.GONE);
        }
    }

    /**
     * Builds "city·place", with a middle dot as separator. The place is appended only when
     * present, so a city "A" with no place gives "A", and with place "B" gives "A·B". Without a
     * city, the place is ignored even if set.
     */
    private void updateMoodLocation(BaseViewHolder helper, MoodEntity mood) {
        TextView tvLabel = helper.getView(R.id.tv_label);
        TextView tvLocation = helper.getView(R.id.tv_location);
        StringBuilder location = new StringBuilder();
        if (!TextUtils.isEmpty(mood.getCity())){
            location.append(mood.getCity())
                    .append(TextUtils.isEmpty(mood.getPlace()) ? "" : "\u00b7" + mood.getPlace());

            // Clears any compound drawables on the label before showing the travel-note text,
            // because the label view may have been drawn with icons by an earlier bind.
            tvLabel.setCompoundDrawables(null, null, null, null);
            tvLabel.setText(R.string.text_travel_note);
            tvLabel.setVisibility(View.VISIBLE);

            tvLocation.setText(location);
            tvLocation.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the location's space, so neighbouring views keep
            // their positions.
            tvLocation.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Circle-cropped avatar from the network, or the default avatar resource when the URL is empty
     * or null.
     */
    private void updateMoodUserAvatar(BaseViewHolder helper, MoodEntity mood) {
        ImageView ivUserAvatar = helper.getView(R.id.iv_user_avatar);
        if (!TextUtils.isEmpty(mood.getAvatar())){
            GlideImageUtil.loadCircleImageFromInternet(mood.getAvatar(), ivUserAvatar);
        } else {
            GlideImageUtil.loadCircleImageFromResource(R.drawable.ic_avatar_default, ivUserAvatar);
        }
    }

    /**
     * Null or empty names are shown as blank rather than left at a previous row's value.
     */
    private void updateMoodUserName(BaseViewHolder helper, MoodEntity mood) {
        TextView tvUserName = helper.getView(R.id.tv_user_name);
        if (!TextUtils.isEmpty(mood.getUser_name())){
            tvUserName.setText(mood.getUser_name());
        } else {
            tvUserName.setText("");
        }
    }

    /**
     * create_time is in seconds and is scaled to milliseconds before being compared with
     * currMillis. For example, 1,700,000,000 seconds becomes 1,700,000,000,000 ms. A zero or
     * negative time shows the "just now" text instead of a duration.
     */
    private void updateMoodCreateTime(BaseViewHolder helper, MoodEntity mood) {
        TextView tvCreateTime = helper.getView(R.id.tv_create_time);
        if (mood.getCreate_time() > 0){
            tvCreateTime.setText(CommonUtils.getDurationTimeStr(mContext, currMillis, mood.getCreate_time() * 1000L));
        } else {
            tvCreateTime.setText(R.string.text_issue_just_now);
        }
    }

    /**
     * The count is formatted by CommonUtils with a context, the same formatter used for like
     * counts below.
     */
    private void updateMoodCommentCount(BaseViewHolder helper, MoodEntity mood) {
        TextView tvCommentCount = helper.getView(R.id.tv_comment_count);
        tvCommentCount.setText(CommonUtils.getCountStr(mContext, mood.getComment()));
    }

    /**
     * The selected state of the marker reflects whether the current user liked the mood; the count
     * is formatted separately.
     */
    private void updateMoodLikeInfo(BaseViewHolder helper, MoodEntity mood) {
        ImageView ivLikeMarker = helper.getView(R.id.iv_like_marker);
        TextView tvLikeCount = helper.getView(R.id.tv_like_count);
        ivLikeMarker.setSelected(mood.isLike());
        tvLikeCount.setText(CommonUtils.getCountStr(mContext, mood.getLike()));
    }

    /**
     * Same cover rule as moods: first image with the mask transform, else the default picture.
     */
    private void updateProductCover(BaseViewHolder helper, ProductEntity product) {
        ImageView ivCover = helper.getView(R.id.iv_cover);
        if (product.getImage_list() != null && product.getImage_list().size() > 0){
            GlideImageUtil.loadImageFromInternet(product.getImage_list().get(0),
                    R.drawable.bg_picture_default, ivCover, transformation);
        } else {
            GlideImageUtil.loadImageFromResource(R.drawable.bg_picture_default,
                    ivCover, transformation);
        }
    }

    private void updateProductName(BaseViewHolder helper, ProductEntity product) {
        TextView tvName = helper.getView(R.id.tv_name);
        if (!TextUtils.isEmpty(product.getName())){
            tvName.setText(product.getName());
        } else {
            tvName.setText("");
        }
    }

    /**
     * Total score is passed straight to RatingView; no clamping or rounding happens here.
     */
    private void updateProductGrade(BaseViewHolder helper, ProductEntity product) {
        RatingView rvGrade = helper.getView(R.id.rv_grade);
        rvGrade.setRating(product.getTotal_score());
    }

    /**
     * Renders the ticket label as two styled ranges in one string: the prefix from text_ticket,
     * then " ¥" plus the ticket value. If the prefix has length p and the ticket is 80, the price
     * part " ¥80" has length 4 and spans p to p+4. The prefix gets t_12 size and _ff999999 colour;
     * the price gets t_13, _ffff301c and bold. The false flag makes the sizes pixel values, not
     * dip.
     */
    private void updateProductTicket(BaseViewHolder helper, ProductEntity product) {
        TextView tvTicket = helper.getView(R.id.tv_ticket);
        String ticketPrefix = mContext.getString(R.string.text_ticket);
        String ticketPrice = " \uffe5" + product.getTicket();
        SpannableString priceSpannableString = new SpannableString(ticketPrefix + ticketPrice);
        priceSpannableString.setSpan(
                new AbsoluteSizeSpan(
                        mContext.getResources().getDimensionPixelSize(R.dimen.t_12), false),
                0,
                ticketPrefix.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceSpannableString.setSpan(
                new ForegroundColorSpan(mContext.getResources().getColor(R.color._ff999999)),
                0,
                ticketPrefix.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceSpannableString.setSpan(
                new AbsoluteSizeSpan(
                        mContext.getResources().getDimensionPixelSize(R.dimen.t_13), false),
                ticketPrefix.length(),
                ticketPrefix.length() + ticketPrice.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceSpannableString.setSpan(
                new ForegroundColorSpan(mContext.getResources().getColor(R.color._ffff301c)),
                ticketPrefix.length(),
                ticketPrefix.length() + ticketPrice.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceSpannableString.setSpan(
                new StyleSpan(Typeface.BOLD),
                ticketPrefix.length(),
                ticketPrefix.length() + ticketPrice.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTicket.setText(priceSpannableString);
    }

    /**
     * Shows "city·address", with the address and dot added only when an address exists. Without a
     * city, the whole line is GONE, even if an address is set.
     */
    private void updateProductLocation(BaseViewHolder helper, ProductEntity product) {
        TextView tvLocation = helper.getView(R.id.tv_location);
        StringBuilder location = new StringBuilder();
        if (!TextUtils.isEmpty(product.getCity())){
            location.append(product.getCity());
            if (!TextUtils.isEmpty(product.getAddress())){
                location.append("\u00b7");
                location.append(product.getAddress());
            }
            tvLocation.setText(location);
            tvLocation.setVisibility(View.VISIBLE);
        } else {
            tvLocation.setVisibility(View.GONE);
        }
    }

    /**
     * Decides whether the single marker and count show the like or the trample side, and stores
     * that mode as an Integer tag on both ll_like and iv_delete. Click handlers can read either
     * view to know which mode the row is in. If the product is neither liked nor trampled, none of
     * the branches runs and the row keeps its previous state.
     */
    private void updateProductLikeAndTrampleInfo(BaseViewHolder helper, ProductEntity product) {
        LinearLayout llLike =  helper.getView(R.id.ll_like);
        ImageView ivLikeMarker = helper.getView(R.id.iv_like_marker);
        TextView tvLikeCount = helper.getView(R.id.tv_like_count);
        ImageView ivDelete = helper.getView(R.id.iv_delete);

        // view tags: 1 marks a like, 2 marks a trample
        if (product.isLike() && product.isTrample()){
            // A product that is both liked and trampled keeps whichever mode the row's tag already
            // holds, so a reused row can show either. A fresh row has no tag yet, so it starts in
            // like mode.
            if (llLike.getTag() == null){
                ivDelete.setTag(1);
                llLike.setTag(1);
                ivLikeMarker.setImageDrawable(likeMarkerDrawable);
            }
            // The tag is cast to Integer here, so it must hold 1 or 2 from this method; with any
            // other value neither branch updates the count.
            if ((Integer)llLike.getTag() == 1){
                ivLikeMarker.setSelected(product.isLike());
                tvLikeCount.setText(String.valueOf(product.getLike()));
            } else if ((Integer)llLike.getTag() == 2){
                ivLikeMarker.setSelected(product.isTrample());
                tvLikeCount.setText(String.valueOf(product.getTrample()));
            }
        } else if (product.isLike()) {
            ivDelete.setTag(1);
            llLike.setTag(1);
            ivLikeMarker.setImageDrawable(likeMarkerDrawable);
            ivLikeMarker.setSelected(product.isLike());
            tvLikeCount.setText(String.valueOf(product.getLike()));
        } else if (product.isTrample()){
            ivDelete.setTag(2);
            llLike.setTag(2);
            ivLikeMarker.setImageDrawable(trampleMarkerDrawable);
            ivLikeMarker.setSelected(product.isTrample());
            tvLikeCount.setText(String.valueOf(product.getTrample()));
        }
    }

    /**
     * Rearranges the review row depending on whether it has images. With none, the cover and label
     * are hidden and the location, grade and time are re-anchored under the text. With images,
     * they are anchored to the cover instead. The rules and margins persist on recycled rows, so
     * each branch must set every margin it relies on.
     */
    private void updateReviewLayout(BaseViewHolder helper, ReviewEntity review) {
        ImageView ivCover = helper.getView(R.id.iv_cover);
        TextView tvLabel = helper.getView(R.id.tv_label);
        TextView tvLocation = helper.getView(R.id.tv_location);
        LinearLayout llGrade = helper.getView(R.id.ll_grade);
        TextView tvCreateTime = helper.getView(R.id.tv_create_time);

        // No-image layout: location sits below the content at the start edge, the grade to its
        // right, and the time below the location.
        if (review.getImage_list() == null || review.getImage_list().isEmpty()){
            ivCover.setVisibility(View.GONE);
            tvLabel.setVisibility(View.GONE);

            RelativeLayout.LayoutParams locationParams = (RelativeLayout.LayoutParams) tvLocation.getLayoutParams();
            locationParams.addRule(RelativeLayout.BELOW, R.id.tv_content);
            locationParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            locationParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.h_15);

            RelativeLayout.LayoutParams gradeParams = (RelativeLayout.LayoutParams) llGrade.getLayoutParams();
            gradeParams.addRule(RelativeLayout.END_OF, R.id.tv_location);
            gradeParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.h_14);
            gradeParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.w_30);

            RelativeLayout.LayoutParams createTimeParams = (RelativeLayout.LayoutParams) tvCreateTime.getLayoutParams();
            createTimeParams.removeRule(RelativeLayout.BELOW);
            createTimeParams.addRule(RelativeLayout.BELOW, R.id.tv_location);
            createTimeParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.h_32);
        } else {
            // Image layout: location and grade sit beside the cover, and the time goes below the
            // cover. Left margins are reset to 0 so spacing from the no-image layout does not
            // carry over.
            ivCover.setVisibility(View.VISIBLE);
            tvLabel.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams locationParams = (RelativeLayout.LayoutParams) tvLocation.getLayoutParams();
            locationParams.removeRule(RelativeLayout.BELOW);
            locationParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            locationParams.addRule(RelativeLayout.END_OF, R.id.iv_cover);
            locationParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.iv_cover);
            locationParams.topMargin = 0;

            RelativeLayout.LayoutParams gradeParams = (RelativeLayout.LayoutParams) llGrade.getLayoutParams();
            gradeParams.removeRule(RelativeLayout.END_OF);
            gradeParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
            gradeParams.addRule(RelativeLayout.END_OF, R.id.iv_cover);
            gradeParams.addRule(RelativeLayout.BELOW, R.id.tv_content);
            gradeParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.h_11);
            gradeParams.leftMargin = 0;

            RelativeLayout.LayoutParams createTimeParams = (RelativeLayout.LayoutParams) tvCreateTime.getLayoutParams();
            createTimeParams.removeRule(RelativeLayout.BELOW);
            createTimeParams.addRule(RelativeLayout.BELOW, R.id.iv_cover);
            createTimeParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.h_12);
        }

    }

    /**
     * Loads the first image and sets visibility again. This repeats the visibility set by
     * updateReviewLayout, so the two methods must agree on when a review counts as having images.
     */
    private void updateReviewCover(BaseViewHolder helper, ReviewEntity review) {
        ImageView ivCover = helper.getView(R.id.iv_cover);
        if (review.getImage_list() != null && review.getImage_list().size() > 0){
            GlideImageUtil.loadImageFromInternet(review.getImage_list().get(0),
                    R.drawable.bg_picture_default, ivCover, transformation);
            ivCover.setVisibility(View.VISIBLE);
        } else {
            ivCover.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty review text is cleared to blank.
     */
    private void updateReviewContent(BaseViewHolder helper, ReviewEntity review) {
        TextView tvContent = helper.getView(R.id.tv_content);
        if (!TextUtils.isEmpty(review.getContent())){
            tvContent.setText(review.getContent());
        } else {
            tvContent.setText("");
        }
    }

    private void updateReviewGrade(BaseViewHolder helper, ReviewEntity review) {
        RatingView rvGrade = helper.getView(R.id.rv_grade);
        rvGrade.setRating(review.getTotal_score());
    }

    /**
     * Only the product's city is shown; an empty city hides the view with GONE, which also changes
     * the anchors set in updateReviewLayout.
     */
    private void updateReviewLocation(BaseViewHolder helper, ReviewEntity review) {
        TextView tvLocation = helper.getView(R.id.tv_location);
        StringBuilder location = new StringBuilder();
        if (!TextUtils.isEmpty(review.getProduct_city())){
            location.append(review.getProduct_city());
            tvLocation.setText(location.toString());
            tvLocation.setVisibility(View.VISIBLE);
        } else {
            tvLocation.setVisibility(View.GONE);
        }
    }

    /**
     * Uses update_time, not create time. It is scaled from seconds and measured against
     * currMillis, with "just now" for zero or negative values.
     */
    private void updateReviewIssueDate(BaseViewHolder helper, ReviewEntity review) {
        TextView tvCreateTime = helper.getView(R.id.tv_create_time);
        if (review.getUpdate_time() > 0){
            tvCreateTime.setText(CommonUtils.getDurationTimeStr(mContext, currMillis, review.getUpdate_time() * 1000L));
        } else {
            tvCreateTime.setText(R.string.text_issue_just_now);
        }
    }

    private void updateReviewCommentCount(BaseViewHolder helper, ReviewEntity review) {
        TextView tvCommentCount = helper.getView(R.id.tv_comment_count);
        tvCommentCount.setText(CommonUtils.getCountStr(mContext, review.getComment()));
    }

    private void updateReviewLikeInfo(BaseViewHolder helper, ReviewEntity review) {
        ImageView ivLikeMarker = helper.getView(R.id.iv_like_marker);
        TextView tvLikeCount = helper.getView(R.id.tv_like_count);
        ivLikeMarker.setSelected(review.isLike());
        tvLikeCount.setText(CommonUtils.getCountStr(mContext, review.getLike()));
    }

    /**
     * The placeholder shape doubles as the empty-cover image. When there is no cover URL, the
     * shape is set directly without the mask transform.
     */
    private void updateArticleCover(BaseViewHolder helper, ArticleEntity article) {
        ImageView ivCover = helper.getView(R.id.iv_cover);
        if (!TextUtils.isEmpty(article.getCover())){
            GlideImageUtil.loadImageFromInternet(article.getCover(),
                    R.drawable.shape_x_ffeeeeee_4, ivCover, transformation);
        } else {
            ivCover.setImageResource(R.drawable.shape_x_ffeeeeee_4);
        }
    }

    private void updateArticleTitle(BaseViewHolder helper, ArticleEntity article) {
        helper.setText(R.id.tv_name, article.getTitle());
    }

    /**
     * Uses the context-free overload of getCountStr, unlike the mood, review and video counts.
     */
    private void updateArticleBrowseCount(BaseViewHolder helper, ArticleEntity article) {
        String browseCount = CommonUtils.getCountStr(article.getBrowse());
        helper.setText(R.id.tv_browse_count, browseCount);
    }

    private void updateArticleLikeInfo(BaseViewHolder helper, ArticleEntity article) {
        ImageView ivLikeMarker = helper.getView(R.id.iv_like_marker);
        TextView tvLikeCount = helper.getView(R.id.tv_like_count);
        String likeCount = CommonUtils.getCountStr(article.getLike());
        ivLikeMarker.setSelected(article.isLike());
        tvLikeCount.setText(likeCount);
    }

    /**
     * Builds a frame snapshot URL by appending an image-processing query to the video URL and
     * filling the {width} and {height} placeholders. For example, width 720 and height 1280 give
     * "w_720,h_1280". The snapshot is taken at t_1 as a PNG.
     */
    private void updateVideoCover(BaseViewHolder helper, VideoEntity video) {
        ImageView ivCover = helper.getView(R.id.iv_cover);

        String coverUrl = video.getUrl() + "?x-oss-process=video/snapshot,t_1,f_png,w_{width},h_{height},m_fast,ar_auto";
        coverUrl = coverUrl.replace("{width}", String.valueOf(video.getWidth()))
                .replace("{height}", String.valueOf(video.getHeight()));
        if (!TextUtils.isEmpty(coverUrl)){
            GlideImageUtil.loadImageFromInternet(coverUrl,
                    R.drawable.bg_picture_default, ivCover, transformation);
        } else {
            GlideImageUtil.loadImageFromResource(R.drawable.bg_picture_default,
                    ivCover, transformation);
        }
    }

    /**
     * The video title fills the content view; null or empty becomes blank.
     */
    private void updateVideoContent(BaseViewHolder helper, VideoEntity video) {
        TextView tvContent = helper.getView(R.id.tv_content);
        if (!TextUtils.isEmpty(video.getTitle())){
            tvContent.setText(video.getTitle());
        } else {
            tvContent.setText("");
        }
    }

    /**
     * City only; the location is GONE when the city is empty.
     */
    private void updateVideoLocation(BaseViewHolder helper, VideoEntity video) {
        TextView tvLocation = helper.getView(R.id.tv_location);
        StringBuilder location = new StringBuilder();
        if (!TextUtils.isEmpty(video.getCity())){
            location.append(video.getCity());
            tvLocation.setText(location.toString());
            tvLocation.setVisibility(View.VISIBLE);
        } else {
            tvLocation.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as reviews: seconds are scaled to milliseconds against currMillis, and "just now"
     * is shown for non-positive values.
     */
    private void updateVideoIssueDate(BaseViewHolder helper, VideoEntity video) {
        TextView tvCreateTime = helper.getView(R.id.tv_create_time);
        if (video.getUpdate_time() > 0){
            tvCreateTime.setText(CommonUtils.getDurationTimeStr(mContext, currMillis, video.getUpdate_time() * 1000L));
        } else {
            tvCreateTime.setText(R.string.text_issue_just_now);
        }
    }

    /**
     * Comment count goes through the context-aware formatter.
     */
    private void updateVideoCommentCount(BaseViewHolder helper, VideoEntity video) {
        TextView tvCommentCount = helper.getView(R.id.tv_comment_count);
        tvCommentCount.setText(CommonUtils.getCountStr(mContext, video.getComment()));
    }

    /**
     * The marker's selected state mirrors isLike, and the like count is formatted like the other
     * counts.
     */
    private void updateVideoLikeInfo(BaseViewHolder helper, VideoEntity video) {
        ImageView ivLikeMarker = helper.getView(R.id.iv_like_marker);
        TextView tvLikeCount = helper.getView(R.id.tv_like_count);
        ivLikeMarker.setSelected(video.isLike());
        tvLikeCount.setText(CommonUtils.getCountStr(mContext, video.getLike()));
    }
}
