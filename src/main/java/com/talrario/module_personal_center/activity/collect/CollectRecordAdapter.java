/*
 * Binds a mixed list of mood, product, review, video and article records into a multi-type list,
 * each kind with its own row layout. Each bound row goes through convert, which on the first bind
 * captures a reference time and builds one rounded, masked image transform shared by every cover.
 * It then sets the type label, branches on the item type to that kind's update methods, and
 * applies the shared swipe-delete, selector shift and selection marker before registering child
 * click targets. Label and selector modes are adapter-wide flags set from outside, and holders are
 * recycled, so each update writes every text, visibility and layout rule it touches.
 */
package com.talrario.module_personal_center.activity.collect;

import android.graphics.Typeface;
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
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.Date;
import java.util.List;

import team.gos.ratingview.RatingView;

public class CollectRecordAdapter extends BaseMultiItemQuickAdapter<BaseLogicBean, BaseViewHolder> {
    private final String TAG = CollectRecordAdapter.class.getSimpleName();
    /**
     * When true, every row's tv_label is shown by updateTypeLabelVisible. The flag is read only at
     * bind time, so changing it affects only rows bound afterwards.
     */
    private boolean labelMode = false;
    /**
     * Adapter-wide multi-select flag read by updateMultipleMode. It also drives deleteEnable
     * through setSelectorMode.
     */
    private boolean selectorMode = false;
    /**
     * Controls swipe-to-delete on every row. It starts false and is set only in setSelectorMode,
     * always as the opposite of selectorMode.
     */
    private boolean deleteEnable = false;
    /**
     * Reference instant in milliseconds for every relative time string. It is captured once, on
     * the first convert, and never refreshed, so a row bound later is still measured against that
     * first bind.
     */
    private long currMillis;
    /**
     * Guards the one-time setup at the top of convert. Nothing resets it, so currMillis and
     * transformation are built exactly once per adapter instance.
     */
    private boolean isInit = false;
    /**
     * Rounded, masked transform shared by all cover loads. It needs mContext, so it is created
     * lazily in convert rather than in the constructor.
     */
    private GlideRoundTransform transformation;

    /**
     * Registers one layout per item-type code, and getItemType on each BaseLogicBean picks among
     * them. Every layout must contain tv_label, sml_menu, rl_root and iv_selector_marker, because
     * the shared steps in convert dereference those views without a null check.
     */
    CollectRecordAdapter(List<BaseLogicBean> data) {
        super(data);
        addItemType(BaseOptTypeEnum.MOOD.getCode(), R.layout.layout_browse_record_mood_item);
        addItemType(BaseOptTypeEnum.PRODUCT.getCode(), R.layout.layout_browse_record_scenic_item);
        addItemType(BaseOptTypeEnum.REVIEW.getCode(), R.layout.layout_browse_record_review_item);
        addItemType(BaseOptTypeEnum.ARTICLE.getCode(), R.layout.layout_browse_record_article_item);
        addItemType(BaseOptTypeEnum.VIDEO.getCode(), R.layout.layout_browse_record_video_item);
    }

    /**
     * Only stores the flag. Rows already on screen change only when they are bound again, so the
     * caller has to refresh the list.
     */
    public void setLabelVisible(boolean visible) {
        this.labelMode = visible;
    }

    /**
     * Entering selector mode turns swipe-delete off and leaving it turns swipe-delete on, so the
     * two states never overlap. Like setLabelVisible, it needs a list refresh to reach rows
     * already bound.
     */
    public void setSelectorMode(boolean selectorMode) {
        this.selectorMode = selectorMode;
        deleteEnable = !selectorMode;
    }

    public boolean isSelectorMode() {
        return selectorMode;
    }

    /**
     * The order of steps matters. updateTypeLabelVisible runs first, so the mood and review
     * branches can override the label visibility afterwards. The casts rely on each item type code
     * belonging to the matching entity subclass. An item whose code matches none of the five
     * branches still gets the label, swipe, selector and click steps.
     */
    @Override
    protected void convert(BaseViewHolder helper, BaseLogicBean item) {
        //初始化
        if (!isInit) {
            // All relative times in the list are computed against this single instant, not against
            // the current time at each bind.
            currMillis = System.currentTimeMillis();
            transformation = new GlideRoundTransform.Builder(mContext)
                    .setMask(true)
                    .setMaskColor(R.color._40000000)
                    .build();
            // Set only after both values exist, so the setup never runs twice.
            isInit = true;
        }
        //类型标记
        updateTypeLabelVisible(helper, item);
        // Mood rows: the journey step runs before the content step because it rewrites
        // tv_content's layout rules, and the location step may show tv_label again after the label
        // step hid it.
        if (item.getItemType() == BaseOptTypeEnum.MOOD.getCode()) {
            MoodEntity moodEntity = (MoodEntity) item;
            updateMoodCover(helper, moodEntity);
            updateMoodRelateJourney(helper, moodEntity);
            updateMoodContent(helper, moodEntity);
            updateMoodLocation(helper, moodEntity);
            updateMoodUserAvatar(helper, moodEntity);
            updateMoodUserName(helper, moodEntity);
            updateMoodCreateTime(helper, moodEntity);
            updateMoodCommentCount(helper, moodEntity);
            updateMoodLikeInfo(helper, moodEntity);
        } else if (item.getItemType() == BaseOptTypeEnum.PRODUCT.getCode()) {
            ProductEntity productEntity = (ProductEntity) item;
            updateProductCover(helper, productEntity);
            updateProductName(helper, productEntity);
            updateProductGrade(helper, productEntity);
            updateProductTicket(helper, productEntity);
            updateProductLocation(helper, productEntity);
            updateProductCommentCount(helper, productEntity);
        } else if (item.getItemType() == BaseOptTypeEnum.REVIEW.getCode()) {
            ReviewEntity reviewEntity = (ReviewEntity) item;
            updateReviewLayout(helper, reviewEntity);
            updateReviewCover(helper, reviewEntity);
            updateReviewContent(helper, reviewEntity);
            updateReviewGrade(helper, reviewEntity);
            updateReviewLocation(helper, reviewEntity);
            updateReviewCreateTime(helper, reviewEntity);
            updateReviewUserAvatar(helper, reviewEntity);
            updateReviewUserName(helper, reviewEntity);
            updateReviewCommentCount(helper, reviewEntity);
            updateReviewLikeInfo(helper, reviewEntity);
        } else if (item.getItemType() == BaseOptTypeEnum.VIDEO.getCode()) {
            VideoEntity videoEntity = (VideoEntity) item;
            updateVideoCover(helper, videoEntity);
            updateVideoContent(helper, videoEntity);
            updateVideoLocation(helper, videoEntity);
            updateVideoUserAvatar(helper, videoEntity);
            updateVideoUserName(helper, videoEntity);
            updateVideoCreateTime(helper, videoEntity);
            updateVideoCommentCount(helper, videoEntity);
            updateVideoLikeInfo(helper, videoEntity);
        } else if (item.getItemType() == BaseOptTypeEnum.ARTICLE.getCode()) {
            ArticleEntity articleEntity = (ArticleEntity) item;
            updateArticleCover(helper, articleEntity);
            updateArticleTitle(helper, articleEntity);
            updateArticleBrowseCount(helper, articleEntity);
            updateArticleCreateTime(helper, articleEntity);
        }
        //删除
        updateDeleteEnable(helper, item);
        //多选模式
        updateMultipleMode(helper, item);
        //条目选择状态
        updateItemSelectStatus(helper, item);
        // These ids become child click targets handled by the adapter's item child click listener:
        // the whole row, the selector marker, the like area and the delete button.
        helper.addOnClickListener(R.id.rl_root);
        helper.addOnClickListener(R.id.iv_selector_marker);
        helper.addOnClickListener(R.id.ll_like);
        helper.addOnClickListener(R.id.iv_delete);
    }

    /**
     * Uses only the first image of the list as the cover. A null or empty list loads the default
     * picture through the same transform, so a recycled holder never keeps the previous row's
     * image.
     */
    private void updateMoodCover(BaseViewHolder helper, MoodEntity moodEntity) {
        ImageView ivCover = helper.getView(R.id.iv_cover);
        if (moodEntity.getImage_list() != null && moodEntity.getImage_list().size() > 0) {
            GlideImageUtil.loadImageFromInternet(moodEntity.getImage_list().get(0), R.drawable.bg_picture_default, ivCover, transformation);
        } else {
            GlideImageUtil.loadImageFromResource(R.drawable.bg_picture_default, ivCover, transformation);
        }
    }

    /**
     * Two states for tv_content: below the journey line when the mood is linked to a journey,
     * otherwise aligned to the cover's top. Each branch removes the other branch's rule, because
     * recycled holders keep the LayoutParams of the last bind.
     */
    private void updateMoodRelateJourney(BaseViewHolder helper, MoodEntity moodEntity) {
        TextView tvContent = helper.getView(R.id.tv_content);
        TextView tvRelateJourney = helper.getView(R.id.tv_relate_journey);
        if (moodEntity.isRelateJourney()) {
            // Builds "departure——end", an ideographic space, the departure date as MM-dd and a
            // destination suffix string. The date is stored in seconds, so a value of 86,400
            // becomes 86,400,000 ms before formatting.
            tvRelateJourney.setText(moodEntity.getJourney_departure_city() + "——" + moodEntity.getJourney_end_city() + "\u3000"
                    + TimeUtils.date2String(new Date(moodEntity.getJourney_departure_date() * 1000L), "MM-dd") + mContext.getString(R.string.text_destination));
            tvRelateJourney.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) tvContent.getLayoutParams();
            rlp.removeRule(RelativeLayout.ALIGN_TOP);
            rlp.addRule(RelativeLayout.BELOW, R.id.tv_relate_journey);
        } else {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) tvContent.getLayoutParams();
            rlp.removeRule(RelativeLayout.BELOW);
            rlp.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_cover);
            tvRelateJourney.setVisibility(View.GONE);
        }
    }

    private void updateMoodContent(BaseViewHolder helper, MoodEntity moodEntity) {
        TextView tvContent = helper.getView(R.id.tv_content);
        // An empty or null content hides the view. The text is also cleared, so stale text cannot
        // reappear if another step makes the view visible again.
        if (!TextUtils.isEmpty(moodEntity.getContent())) {
            tvContent.setText(moodEntity.getContent());
            tvContent.setVisibility(View.VISIBLE);
        } else {
            tvContent.setText("");
            tvContent.setVisibility(View.GONE);
        }
    }

    /**
     * Joins city and place with "·": city "A" with place "B" gives "A·B", and an empty place gives
     * just "A". An empty city hides the location as INVISIBLE, which keeps its space in the row,
     * and leaves tv_label as the label step set it.
     */
    private void updateMoodLocation(BaseViewHolder helper, MoodEntity moodEntity) {
        TextView tvLabel = helper.getView(R.id.tv_label);
        TextView tvLocation = helper.getView(R.id.tv_location);
        StringBuilder montageLocation = new StringBuilder();
        if (!TextUtils.isEmpty(moodEntity.getCity())) {
            montageLocation.append(moodEntity.getCity()).append(TextUtils.isEmpty(moodEntity.getPlace()) ? "" : "·" + moodEntity.getPlace());
            tvLabel.setCompoundDrawables(null, null, null, null);
            // Shows the label with a fixed text and no compound drawables, whatever labelMode is,
            // because this runs after updateTypeLabelVisible.
            tvLabel.setText(R.string.text_travel_note);
            tvLabel.setVisibility(View.VISIBLE);
            tvLocation.setText(montageLocation);
            tvLocation.setVisibility(View.VISIBLE);
        } else {
            tvLocation.setVisibility(View.INVISIBLE);
        }
    }

    private void updateMoodUserAvatar(BaseViewHolder helper, MoodEntity moodEntity) {
        ImageView userAvatar = helper.getView(R.id.iv_user_avatar);
        // A missing avatar URL falls back to the bundled default, loaded through the same circle
        // loader so it has the same shape.
        if (!TextUtils.isEmpty(moodEntity.getAvatar())) {
            GlideImageUtil.loadCircleImageFromInternet(moodEntity.getAvatar(), userAvatar);
        } else {
            GlideImageUtil.loadCircleImageFromResource(R.drawable.ic_avatar_default, userAvatar);
        }
    }

    private void updateMoodUserName(BaseViewHolder helper, MoodEntity moodEntity) {
        TextView userName = helper.getView(R.id.tv_user_name);
        if (!TextUtils.isEmpty(moodEntity.getUser_name())) {
            userName.setText(moodEntity.getUser_name());
        } else {
            // Clears the name so a recycled holder does not show the previous author.
            userName.setText("");
        }
    }

    private void updateMoodCreateTime(BaseViewHolder helper, MoodEntity moodEntity) {
        TextView createTime = helper.getView(R.id.tv_create_time);
        // A create time of zero or below shows the "just now" string instead of a duration. The
        // 1000L literal makes the seconds-to-milliseconds product long, so 3,000,000 seconds
        // becomes 3,000,000,000 ms rather than overflowing int.
        if (moodEntity.getCreate_time() > 0) {
            createTime.setText(CommonUtils.getDurationTimeStr(mContext, currMillis, moodEntity.getCreate_time() * 1000L));
        } else {
            createTime.setText(R.string.text_issue_just_now);
        }
    }

    private void updateMoodCommentCount(BaseViewHolder helper, MoodEntity moodEntity) {
        TextView tvComment = helper.getView(R.id.tv_comment_count);
        // The raw count is formatted by CommonUtils, which also gets the context.
        tvComment.setText(CommonUtils.getCountStr(mContext, moodEntity.getComment()));
    }

    private void updateMoodLikeInfo(BaseViewHolder helper, MoodEntity moodEntity) {
        ImageView ivLikeMarker = helper.getView(R.id.iv_like_marker);
        TextView tvLikeCount = helper.getView(R.id.tv_like_count);
        // The selected state of the like marker mirrors whether the current user liked the mood.
        // It is written on every bind so recycled rows do not keep another item's like state.
        ivLikeMarker.setSelected(moodEntity.isLike());
        tvLikeCount.setText(CommonUtils.getCountStr(mContext, moodEntity.getLike()));
    }

    /**
     * Shared by all five types. It only sets visibility, and the per-type branches that run after
     * it may change it again.
     */
    private void updateTypeLabelVisible(BaseViewHolder helper, BaseLogicBean data) {
        TextView tvLabel = helper.getView(R.id.tv_label);
        tvLabel.setVisibility(labelMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Same rule as the mood cover: the first image of a non-empty list, otherwise the default
     * picture, always through the shared transform.
     */
    private void updateProductCover(BaseViewHolder helper, ProductEntity productEntity) {
        ImageView ivCover = helper.getView(R.id.iv_cover);
        if (productEntity.getImage_list() != null && productEntity.getImage_list().size() > 0) {
            GlideImageUtil.loadImageFromInternet(productEntity.getImage_list().get(0), R.drawable.bg_picture_default, ivCover, transformation);
        } else {
            GlideImageUtil.loadImageFromResource(R.drawable.bg_picture_default, ivCover, transformation);
        }
    }

    private void updateProductName(BaseViewHolder helper, ProductEntity productEntity) {
        TextView tvName = helper.getView(R.id.tv_name);
        if (!TextUtils.isEmpty(productEntity.getName())) {
            tvName.setText(productEntity.getName());
        } else {
            tvName.setText("");
        }
    }

    /**
     * Passes the total score to the rating widget unchanged.
     */
    private void updateProductGrade(BaseViewHolder helper, ProductEntity productEntity) {
        RatingView ratingView = helper.getView(R.id.rv_grade);
        ratingView.setRating(productEntity.getTotal_score());
    }

    /**
     * One styled string: the prefix gets a small grey span and the price suffix a larger, bold,
     * coloured span. With a two-character prefix and a ticket value of 80, the suffix " ￥80" is
     * four characters long, so the prefix spans cover [0, 2) and the suffix spans cover [2, 6).
     */
    private void updateProductTicket(BaseViewHolder helper, ProductEntity productEntity) {
        TextView tvTicket = helper.getView(R.id.tv_ticket);
        String ticketPrefix = mContext.getString(R.string.text_ticket);
        String ticketSuffix = " ￥" + productEntity.getTicket();
        SpannableString spannableString = new SpannableString(ticketPrefix + ticketSuffix);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the spans from growing over text inserted at their edges.
        // The false argument means the size is in pixels, not dip, since it already comes from
        // getDimensionPixelSize.
        spannableString.setSpan(new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(R.dimen.t_12), false), 0, ticketPrefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color._ff999999)), 0, ticketPrefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(R.dimen.t_13), false), ticketPrefix.length(), ticketPrefix.length() + ticketSuffix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color._ffff301c)), ticketPrefix.length(), ticketPrefix.length() + ticketSuffix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), ticketPrefix.length(), ticketPrefix.length() + ticketSuffix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTicket.setText(spannableString);
    }

    /**
     * The city is required. The address is appended after "·" only when present, so city "A" with
     * address "B" shows "A·B". Without a city the view is GONE.
     */
    private void updateProductLocation(BaseViewHolder helper, ProductEntity productEntity) {
        TextView tvLocation = helper.getView(R.id.tv_location);
        StringBuilder location = new StringBuilder();
        if (!TextUtils.isEmpty(productEntity.getCity())) {
            location.append(productEntity.getCity());
            if (!TextUtils.isEmpty(productEntity.getAddress())) {
                location.append("·");
                location.append(productEntity.getAddress());
            }
            tvLocation.setText(location);
            tvLocation.setVisibility(View.VISIBLE);
        } else {
            tvLocation.setVisibility(View.GONE);
        }
    }

    private void updateProductCommentCount(BaseViewHolder helper, ProductEntity productEntity) {
        TextView tvComment = helper.getView(R.id.tv_comment_count);
        tvComment.setText(CommonUtils.getCountStr(mContext, productEntity.getComment()));
    }

    /**
     * Lays out a review row in one of two arrangements, chosen by whether the image list is
     * non-empty, the same test updateReviewCover uses. Labels follow labelMode only when a cover
     * is shown.
     */
    private void updateReviewLayout(BaseViewHolder helper, ReviewEntity reviewEntity) {
        ImageView ivCover = helper.getView(R.id.iv_cover);
        TextView tvLabel = helper.getView(R.id.tv_label);
        TextView tvProductLocation = helper.getView(R.id.tv_location);
        LinearLayout llAverageGrade = helper.getView(R.id.ll_grade);
        RelativeLayout rlDesc = helper.getView(R.id.rl_desc);
        if (reviewEntity.getImage_list() != null && !reviewEntity.getImage_list().isEmpty()) {
            ivCover.setVisibility(View.VISIBLE);
            tvLabel.setVisibility(labelMode ? View.VISIBLE : View.GONE);
            // With a cover, the location is moved to the end of the cover and aligned with its
            // bottom. The BELOW and ALIGN_PARENT_START rules from the no-image arrangement are
            // removed first, and the top margin is zeroed.
            RelativeLayout.LayoutParams locationLayoutParams = (RelativeLayout.LayoutParams) tvProductLocation.getLayoutParams();
            locationLayoutParams.removeRule(RelativeLayout.BELOW);
            locationLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            locationLayoutParams.addRule(RelativeLayout.END_OF, R.id.iv_cover);
            locationLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.iv_cover);
            locationLayoutParams.topMargin = 0;
            // The grade row sits to the end of the cover, under the content, with an h_11 top
            // margin and no left margin. END_OF is removed before it is re-added because the
            // no-image arrangement anchors it to tv_location.
            RelativeLayout.LayoutParams gradeLayoutParams = (RelativeLayout.LayoutParams) llAverageGrade.getLayoutParams();
            gradeLayoutParams.removeRule(RelativeLayout.END_OF);
            gradeLayoutParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
            gradeLayoutParams.addRule(RelativeLayout.END_OF, R.id.iv_cover);
            gradeLayoutParams.addRule(RelativeLayout.BELOW, R.id.tv_content);
            gradeLayoutParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.h_11);
            gradeLayoutParams.leftMargin = 0;
            // The description block drops below the cover. Any earlier BELOW anchor is removed,
            // then re-added with the cover as its anchor.
            RelativeLayout.LayoutParams descParams = (RelativeLayout.LayoutParams) rlDesc.getLayoutParams();
            descParams.removeRule(RelativeLayout.BELOW);
            descParams.addRule(RelativeLayout.BELOW, R.id.iv_cover);
            descParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.h_9);
        } else {
            ivCover.setVisibility(View.GONE);
            tvLabel.setVisibility(View.GONE);
            // Without a cover, location sits under the content and grade sits to its end. Rules
            // the image branch might have added are removed first, because the holder may last
            // have shown a review with images.
            RelativeLayout.LayoutParams locationLayoutParams = (RelativeLayout.LayoutParams) tvProductLocation.getLayoutParams();
            locationLayoutParams.removeRule(RelativeLayout.END_OF);
            locationLayoutParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
            locationLayoutParams.addRule(RelativeLayout.BELOW, R.id.tv_content);
            locationLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            locationLayoutParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.h_15);
            RelativeLayout.LayoutParams gradeLayoutParams = (RelativeLayout.LayoutParams) llAverageGrade.getLayoutParams();
            // addRule overwrites an existing END_OF anchor, so the cover anchor from the image
            // arrangement is replaced and the grade follows the location text.
            gradeLayoutParams.addRule(RelativeLayout.END_OF, R.id.tv_location);
            gradeLayoutParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.h_14);
            gradeLayoutParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.w_30);
            RelativeLayout.LayoutParams descParams = (RelativeLayout.LayoutParams) rlDesc.getLayoutParams();
            // Likewise replaces the BELOW anchor, moving the description under the grade row with
            // an h_24 margin.
            descParams.addRule(RelativeLayout.BELOW, R.id.ll_grade);
            descParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.h_24);
        }
    }

    /**
     * Loads the first image and shows the cover, or hides it when the list is null or empty. No
     * placeholder is loaded in that case, because the view is GONE.
     */
    private void updateReviewCover(BaseViewHolder helper, ReviewEntity reviewEntity) {
        ImageView ivCover = helper.getView(R.id.iv_cover);
        if (reviewEntity.getImage_list() != null && reviewEntity.getImage_list().size() > 0) {
            GlideImageUtil.loadImageFromInternet(reviewEntity.getImage_list().get(0), R.drawable.bg_picture_default, ivCover, transformation);
            ivCover.setVisibility(View.VISIBLE);
        } else {
            ivCover.setVisibility(View.GONE);
        }
    }

    private void updateReviewContent(BaseViewHolder helper, ReviewEntity reviewEntity) {
        TextView tvReview = helper.getView(R.id.tv_content);
        if (!TextUtils.isEmpty(reviewEntity.getContent())) {
            tvReview.setText(reviewEntity.getContent());
        } else {
            tvReview.setText("");
        }
    }

    private void updateReviewGrade(BaseViewHolder helper, ReviewEntity reviewEntity) {
        RatingView ratingView = helper.getView(R.id.rv_grade);
        ratingView.setRating(reviewEntity.getTotal_score());
    }

    /**
     * Only the product city is shown, with no second part. An empty city hides the view.
     */
    private void updateReviewLocation(BaseViewHolder helper, ReviewEntity reviewEntity) {
        TextView tvProductLocation = helper.getView(R.id.tv_location);
        StringBuilder location = new StringBuilder();
        if (!TextUtils.isEmpty(reviewEntity.getProduct_city())) {
            location.append(reviewEntity.getProduct_city());
            tvProductLocation.setText(location.toString());
            tvProductLocation.setVisibility(View.VISIBLE);
        } else {
            tvProductLocation.setVisibility(View.GONE);
        }
    }

    /**
     * Review rows show their update time, not a create time, using the same zero check and
     * seconds-to-milliseconds conversion as moods.
     */
    private void updateReviewCreateTime(BaseViewHolder helper, ReviewEntity reviewEntity) {
        TextView createTime = helper.getView(R.id.tv_create_time);
        if (reviewEntity.getUpdate_time() > 0) {
            createTime.setText(CommonUtils.getDurationTimeStr(mContext, currMillis, reviewEntity.getUpdate_time() * 1000L));
        } else {
            createTime.setText(R.string.text_issue_just_now);
        }
    }

    private void updateReviewUserAvatar(BaseViewHolder helper, ReviewEntity reviewEntity) {
        ImageView ivUserAvatar = helper.getView(R.id.iv_user_avatar);
        if (!TextUtils.isEmpty(reviewEntity.getAvatar())) {
            GlideImageUtil.loadCircleImageFromInternet(reviewEntity.getAvatar(), ivUserAvatar);
        } else {
            // The default avatar is set directly on the view here, without the circle loader used
            // when a URL exists.
            ivUserAvatar.setImageResource(R.drawable.ic_avatar_default);
        }
    }

    private void updateReviewUserName(BaseViewHolder helper, ReviewEntity reviewEntity) {
        TextView tvUserName = helper.getView(R.id.tv_user_name);
        if (!TextUtils.isEmpty(reviewEntity.getUser_name())) {
            tvUserName.setText(reviewEntity.getUser_name());
        } else {
            tvUserName.setText("");
        }
    }

    private void updateReviewCommentCount(BaseViewHolder helper, ReviewEntity reviewEntity) {
        TextView tvComment = helper.getView(R.id.tv_comment_count);
        tvComment.setText(CommonUtils.getCountStr(mContext, reviewEntity.getComment()));
    }

    private void updateReviewLikeInfo(BaseViewHolder helper, ReviewEntity reviewEntity) {
        ImageView ivLikeMarker = helper.getView(R.id.iv_like_marker);
        TextView tvLikeCount = helper.getView(R.id.tv_like_count);
        // Same like handling as moods: the marker's selected state and the formatted count are
        // rewritten on every bind.
        ivLikeMarker.setSelected(reviewEntity.isLike());
        tvLikeCount.setText(CommonUtils.getCountStr(mContext, reviewEntity.getLike()));
    }

    /**
     * Appends a fixed snapshot query template to the video URL, then fills the {width} and
     * {height} placeholders from the entity. For example, width 720 and height 1280 produce
     * "w_720,h_1280" in the query.
     */
    private void updateVideoCover(BaseViewHolder helper, VideoEntity videoEntity) {
        ImageView ivCover = helper.getView(R.id.iv_cover);
        String cover = videoEntity.getUrl() + "?x-oss-process=video/snapshot,t_1,f_png,w_{width},h_{height},m_fast,ar_auto";
        // String.valueOf writes the numbers as they are, so a width of 0 becomes "w_0".
        cover = cover.replace("{width}", String.valueOf(videoEntity.getWidth())).replace("{height}", String.valueOf(videoEntity.getHeight()));
        if (!TextUtils.isEmpty(cover)) {
            GlideImageUtil.loadImageFromInternet(cover, R.drawable.bg_picture_default, ivCover, transformation);
        } else {
            GlideImageUtil.loadImageFromResource(R.drawable.bg_picture_default, ivCover, transformation);
        }
    }

    /**
     * Video rows show the video title in the shared content view. Without a title, the text is
     * cleared.
     */
    private void updateVideoContent(BaseViewHolder helper, VideoEntity videoEntity) {
        TextView tvReview = helper.getView(R.id.tv_content);
        if (!TextUtils.isEmpty(videoEntity.getTitle())) {
            tvReview.setText(videoEntity.getTitle());
        } else {
            tvReview.setText("");
        }
    }

    /**
     * The place is preferred over the address as the second part: city "A" with place "B" gives
     * "A·B" even when an address exists. Only when the place is empty is the address used. An
     * empty city hides the view.
     */
    private void updateVideoLocation(BaseViewHolder helper, VideoEntity videoEntity) {
        TextView tvProductLocation = helper.getView(R.id.tv_location);
        StringBuilder location = new StringBuilder();
        if (!TextUtils.isEmpty(videoEntity.getCity())) {
            location.append(videoEntity.getCity());
            if (!TextUtils.isEmpty(videoEntity.getPlace())) {
                location.append("·");
                location.append(videoEntity.getPlace());
            } else if (!TextUtils.isEmpty(videoEntity.getAddress())) {
                location.append("·");
                location.append(videoEntity.getAddress());
            }
            tvProductLocation.setText(location.toString());
            tvProductLocation.setVisibility(View.VISIBLE);
        } else {
            tvProductLocation.setVisibility(View.GONE);
        }
    }

    private void updateVideoUserAvatar(BaseViewHolder helper, VideoEntity videoEntity) {
        ImageView ivUserAvatar = helper.getView(R.id.iv_user_avatar);
        if (!TextUtils.isEmpty(videoEntity.getAvatar())) {
            GlideImageUtil.loadCircleImageFromInternet(videoEntity.getAvatar(), ivUserAvatar);
        } else {
            ivUserAvatar.setImageResource(R.drawable.ic_avatar_default);
        }
    }

    private void updateVideoUserName(BaseViewHolder helper, VideoEntity videoEntity) {
        TextView tvUserName = helper.getView(R.id.tv_user_name);
        if (!TextUtils.isEmpty(videoEntity.getUser_name())) {
            tvUserName.setText(videoEntity.getUser_name());
        } else {
            tvUserName.setText("");
        }
    }

    /**
     * Like reviews, the time shown is the update time. A value of zero or below shows "just now".
     */
    private void updateVideoCreateTime(BaseViewHolder helper, VideoEntity videoEntity) {
        TextView createTime = helper.getView(R.id.tv_create_time);
        if (videoEntity.getUpdate_time() > 0) {
            createTime.setText(CommonUtils.getDurationTimeStr(mContext, currMillis, videoEntity.getUpdate_time() * 1000L));
        } else {
            createTime.setText(R.string.text_issue_just_now);
        }
    }

    private void updateVideoCommentCount(BaseViewHolder helper, VideoEntity videoEntity) {
        TextView tvComment = helper.getView(R.id.tv_comment_count);
        tvComment.setText(CommonUtils.getCountStr(mContext, videoEntity.getComment()));
    }

    private void updateVideoLikeInfo(BaseViewHolder helper, VideoEntity videoEntity) {
        ImageView ivLikeMarker = helper.getView(R.id.iv_like_marker);
        TextView tvLikeCount = helper.getView(R.id.tv_like_count);
        // The like state and count are rewritten on every bind so recycled rows stay consistent.
        ivLikeMarker.setSelected(videoEntity.isLike());
        tvLikeCount.setText(CommonUtils.getCountStr(mContext, videoEntity.getLike()));
    }

    /**
     * The placeholder is a drawable shape resource, used both while loading and when no cover URL
     * exists. When no URL exists it is set directly, without the shared transform.
     */
    private void updateArticleCover(BaseViewHolder helper, ArticleEntity articleEntity) {
        ImageView ivCover = helper.getView(R.id.iv_cover);
        if (!TextUtils.isEmpty(articleEntity.getCover())) {
            GlideImageUtil.loadImageFromInternet(articleEntity.getCover(), R.drawable.shape_x_ffeeeeee_4, ivCover, transformation);
        } else {
            ivCover.setImageResource(R.drawable.shape_x_ffeeeeee_4);
        }
    }

    private void updateArticleTitle(BaseViewHolder helper, ArticleEntity articleEntity) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        if (!TextUtils.isEmpty(articleEntity.getTitle())) {
            tvTitle.setText(articleEntity.getTitle());
        } else {
            tvTitle.setText("");
        }
    }

    private void updateArticleBrowseCount(BaseViewHolder helper, ArticleEntity articleEntity) {
        TextView tvBrowseCount = helper.getView(R.id.tv_browse_count);
        // This count formatter is called without a context, unlike the comment and like counts.
        tvBrowseCount.setText(CommonUtils.getCountStr(articleEntity.getBrowse()));
    }

    /**
     * No zero check here: the create time is always converted from seconds to milliseconds and
     * passed with currMillis to the duration formatter.
     */
    private void updateArticleCreateTime(BaseViewHolder helper, ArticleEntity articleEntity) {
        TextView createTime = helper.getView(R.id.tv_create_time);
        createTime.setText(CommonUtils.getDurationTimeStr(mContext, currMillis, articleEntity.getCreate_time() * 1000L));
    }

    //是否支持侧滑删除
    private void updateDeleteEnable(BaseViewHolder helper, BaseLogicBean item) {
        // Applies the adapter-wide deleteEnable to the row's swipe menu on every bind, so a mode
        // change reaches each row the next time it is bound.
        SwipeMenuLayout smlMenu = helper.getView(R.id.sml_menu);
        smlMenu.setSwipeEnable(deleteEnable);
    }

    /**
     * In selector mode the row content is shifted along X by the w_40 dimension. Otherwise the
     * shift is reset to 0, which recycled holders need after leaving selector mode.
     */
    private void updateMultipleMode(BaseViewHolder helper, BaseLogicBean data) {
        RelativeLayout rlRoot = helper.getView(R.id.rl_root);
        ImageView ivSelectorMarker = helper.getView(R.id.iv_selector_marker);
        if (selectorMode) {
            rlRoot.setTranslationX(mContext.getResources().getDimensionPixelSize(R.dimen.w_40));
        } else {
            rlRoot.setTranslationX(0);
        }
    }

    /**
     * Mirrors the item's selection flag onto the marker's selected state. It is set on every bind,
     * so a recycled holder never shows another item's selection.
     */
    private void updateItemSelectStatus(BaseViewHolder helper, BaseLogicBean item) {
        ImageView ivSelectorMarker = helper.getView(R.id.iv_selector_marker);
        ivSelectorMarker.setSelected(item.isSelect());
    }
}
