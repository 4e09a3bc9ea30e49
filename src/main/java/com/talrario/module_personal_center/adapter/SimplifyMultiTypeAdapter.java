/*
 * Binds a mixed list of mood, product, review, article and video entities to five row layouts,
 * using the multi-type adapter from the BRVAH library. The constructor maps each item-type code to
 * a layout. For each bound row, convert casts the item according to its code and runs that kind's
 * update helpers, and each helper fills one view from the entity. The first bind sets shared
 * state: the resources, one rounded and masked Glide transformation for covers, and one reference
 * time used for every relative date. Every row then gets the type-tip visibility flag and click
 * registration for its container and its delete area.
 */
package com.talrario.module_personal_center.adapter;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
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

/**
 * Items must report one of the five registered codes through getItemType. The base class picks the
 * layout from that code, and convert assumes the object is the entity subclass that matches it.
 */
public class SimplifyMultiTypeAdapter extends BaseMultiItemQuickAdapter<BaseLogicBean, BaseViewHolder> {
    /**
     * Read on every bind and applied to all item kinds alike; true shows tv_type_tips, false
     * removes it from the layout with GONE.
     */
    private boolean type_tips_visible = true; // 默认 可见
    private Resources resources;
    /**
     * Reference time in milliseconds, captured once on the first bind. Every relative date is
     * measured against it, so rows bound much later still compare with that first moment rather
     * than with the current clock.
     */
    private long     curr_millis;
    /**
     * Built on the first bind and shared by all cover loads, so every cover gets the same rounded,
     * masked treatment.
     */
    private GlideRoundTransform transformation;

    /**
     * Each code maps to exactly one layout. That layout must contain every view id that the
     * matching update helpers and the shared tail of convert look up.
     */
    public SimplifyMultiTypeAdapter(List<BaseLogicBean> data) {
        super(data);
        addItemType(BaseOptTypeEnum.MOOD.getCode(), R.layout.layout_base_mine_list_mood_item_new);
        addItemType(BaseOptTypeEnum.PRODUCT.getCode(), R.layout.layout_base_mine_list_scenic_item_new);
        addItemType(BaseOptTypeEnum.REVIEW.getCode(), R.layout.layout_base_mine_list_review_item_new);
        addItemType(BaseOptTypeEnum.ARTICLE.getCode(), R.layout.layout_base_mine_list_article_item);
        addItemType(BaseOptTypeEnum.VIDEO.getCode(), R.layout.layout_base_mine_list_video_item_new);
    }

    /**
     * Only stores the flag. Rows already on screen keep their old tip visibility until the adapter
     * rebinds them, for example after notifyDataSetChanged.
     */
    public void setType_tips_visible(boolean type_tips_visible) {
        this.type_tips_visible = type_tips_visible;
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseLogicBean data) {
        // resources doubles as the "initialised" marker: once it is set this block never runs
        // again, so curr_millis and transformation stay fixed for the adapter's lifetime. They
        // come from mContext here, during binding, rather than in the constructor.
        if (resources == null) {
            curr_millis = System.currentTimeMillis();
            resources = mContext.getResources();
            transformation = new GlideRoundTransform.Builder(mContext).setMask(true).setMaskColor(R.color._40000000).build();
        }

        // The cast trusts the code, so an item whose code is MOOD but which is another class
        // throws ClassCastException. A code matching none of the five branches goes straight to
        // the shared steps below.
        if (data.getItemType() == BaseOptTypeEnum.MOOD.getCode()) {
            MoodEntity bean = (MoodEntity) data;
            updateMoodCover(helper, bean);
            updateMoodRelateJourney(helper, bean);
            updateMoodContent(helper, bean);
            updateMoodLocation(helper, bean);
            updateMoodUserAvatar(helper, bean);
            updateMoodUserName(helper, bean);
            updateMoodIssueDate(helper, bean);
            updateMoodCommentCount(helper, bean);
            updateMoodLikeInfo(helper, bean);
        } else if (data.getItemType() == BaseOptTypeEnum.PRODUCT.getCode()) {
            ProductEntity bean = (ProductEntity) data;
            updateProductCover(helper, bean);
            updateProductName(helper, bean);
            updateProductGrade(helper, bean);
            updateProductTicket(helper, bean);
            updateProductLocation(helper, bean);
            updateProductCommentCount(helper, bean);
        } else if (data.getItemType() == BaseOptTypeEnum.REVIEW.getCode()) {
            ReviewEntity bean = (ReviewEntity) data;
            updateReviewCover(helper, bean);
            updateReviewContent(helper, bean);
            updateReviewGrade(helper, bean);
            updateReviewLocation(helper, bean);
            updateReviewUserAvatar(helper, bean);
            updateReviewUserName(helper, bean);
            updateReviewIssueDate(helper, bean);
            updateReviewCommentCount(helper, bean);
            updateReviewLikeInfo(helper, bean);
        } else if (data.getItemType() == BaseOptTypeEnum.ARTICLE.getCode()) {
            ArticleEntity bean = (ArticleEntity) data;
            updateArticleCover(helper, bean);
            updateArticleContent(helper, bean);
            updateArticleBrowseCount(helper, bean);
            updateArticleIssueDate(helper, bean);
        } else if (data.getItemType() == BaseOptTypeEnum.VIDEO.getCode()) {
            VideoEntity bean = (VideoEntity) data;
            updateVideoCover(helper, bean);
            updateVideoContent(helper, bean);
            updateVideoLocation(helper, bean);
            updateVideoUserAvatar(helper, bean);
            updateVideoUserName(helper, bean);
            updateVideoIssueDate(helper, bean);
            updateVideoCommentCount(helper, bean);
            updateVideoLikeInfo(helper, bean);
        }

        // Runs for every item kind, so each registered layout needs tv_type_tips, root_container
        // and fl_item_delete. Registering the two ids sends their clicks to the adapter's
        // item-child click listener, which lets the caller tell a row tap from a delete tap.
        updateTypeTipsVisible(helper, data);
        helper.addOnClickListener(R.id.root_container);
        helper.addOnClickListener(R.id.fl_item_delete);
    }

    ///////////////////////////////////条目：心情///////////////////////////////////

    private void updateMoodCover(BaseViewHolder helper, MoodEntity entity) {
        ImageView iv_cover = helper.getView(R.id.iv_cover);
        // Only the first image is shown. A null or empty list falls back to the default picture,
        // still through the shared transformation, so a reused holder never keeps the previous
        // row's cover.
        if (entity.getImage_list() != null && entity.getImage_list().size() > 0) {
            GlideImageUtil.loadImageFromInternet(entity.getImage_list().get(0), R.drawable.bg_picture_default, iv_cover, transformation);
        } else {
            GlideImageUtil.loadImageFromResource(R.drawable.bg_picture_default, iv_cover, transformation);
        }
    }

    private void updateMoodRelateJourney(BaseViewHolder helper, MoodEntity entity) {
        TextView tv_content = helper.getView(R.id.tv_relate_journey);
        // Builds "departure——end", a full-width space, the departure date as MM-dd, then the
        // destination string. The date field holds seconds, and the L suffix makes the product
        // long: 1,600,000,000 seconds becomes 1,600,000,000,000 ms without int overflow.
        if (entity.isRelateJourney()) {
            StringBuilder builder = new StringBuilder();
            builder.append(entity.getJourney_departure_city()).append("——").append(entity.getJourney_end_city()).append("\u3000").append(TimeUtils.date2String(new Date(entity.getJourney_departure_date() * 1000L), "MM-dd")).append(mContext.getString(R.string.text_destination));

            tv_content.setText(builder.toString());
            tv_content.setVisibility(View.VISIBLE);
        } else {
            tv_content.setVisibility(View.GONE);
        }
    }

    private void updateMoodContent(BaseViewHolder helper, MoodEntity entity) {
        TextView tv_content = helper.getView(R.id.tv_content);
        // The explicit clear matters because holders are recycled; without it, a row with no
        // content would keep the previous item's text.
        if (!TextUtils.isEmpty(entity.getContent())) {
            tv_content.setText(entity.getContent());
        } else {
            tv_content.setText("");
        }
    }

    private void updateMoodLocation(BaseViewHolder helper, MoodEntity entity) {
        TextView tv_location = helper.getView(R.id.tv_location);
        StringBuilder builder = new StringBuilder();
        // The place is appended only when a city exists. City "A" with place "B" gives "A·B", city
        // "A" alone gives "A", and an empty city hides the view even when a place is set.
        if (!TextUtils.isEmpty(entity.getCity())) {
            builder.append(entity.getCity());
            if (!TextUtils.isEmpty(entity.getPlace())) {
                builder.append("·").append(entity.getPlace());
            }

            tv_location.setText(builder.toString());
            tv_location.setVisibility(View.VISIBLE);
        } else {
            tv_location.setVisibility(View.GONE);
        }
    }

    private void updateMoodUserAvatar(BaseViewHolder helper, MoodEntity entity) {
        ImageView iv_user_avatar = helper.getView(R.id.iv_user_avatar);
        // An empty avatar loads the default avatar resource in the same circular form, so a
        // recycled holder never shows another user's picture.
        if (!TextUtils.isEmpty(entity.getAvatar())) {
            GlideImageUtil.loadCircleImageFromInternet(entity.getAvatar(), iv_user_avatar);
        } else {
            GlideImageUtil.loadCircleImageFromResource(R.drawable.ic_avatar_default, iv_user_avatar);
        }
    }

    private void updateMoodUserName(BaseViewHolder helper, MoodEntity entity) {
        TextView tv_user_name = helper.getView(R.id.tv_user_name);
        // Cleared to an empty string rather than left alone, for the same recycling reason as the
        // content text.
        if (!TextUtils.isEmpty(entity.getUser_name())) {
            tv_user_name.setText(entity.getUser_name());
        } else {
            tv_user_name.setText("");
        }
    }

    private void updateMoodIssueDate(BaseViewHolder helper, MoodEntity entity) {
        TextView tv_issue_date = helper.getView(R.id.tv_issue_date);
        // update_time is in seconds and is turned into milliseconds before it is compared with
        // curr_millis. Zero or a negative value shows the "just now" string instead of a duration.
        if (entity.getUpdate_time() > 0) {
            tv_issue_date.setText(CommonUtils.getDurationTimeStr(mContext, entity.getUpdate_time() * 1000L, curr_millis));
        } else {
            tv_issue_date.setText(R.string.text_issue_just_now);
        }
    }

    private void updateMoodCommentCount(BaseViewHolder helper, MoodEntity entity) {
        TextView tv_comment_count = helper.getView(R.id.tv_comment_count);
        // Count formatting is left to CommonUtils with the context, so comment, like and browse
        // counts all share its rules.
        tv_comment_count.setText(CommonUtils.getCountStr(mContext, entity.getComment()));
    }

    private void updateMoodLikeInfo(BaseViewHolder helper, MoodEntity entity) {
        ImageView iv_like_marker = helper.getView(R.id.iv_like_marker);
        TextView  tv_like_count  = helper.getView(R.id.tv_like_count);

        boolean is_like = entity.isLike();
        int image_res = R.drawable.ic_base_mine_like;
        iv_like_marker.setImageResource(image_res);
        // Like count uses the same formatter as the comment count.
        tv_like_count.setText(CommonUtils.getCountStr(mContext, entity.getLike()));
    }

    ///////////////////////////////////条目：景点///////////////////////////////////

    private void updateProductCover(BaseViewHolder helper, ProductEntity entity) {
        ImageView iv_cover = helper.getView(R.id.iv_cover);
        if (entity.getImage_list() != null && entity.getImage_list().size() > 0) {
            // Same rule as the mood cover: first image, or the default picture when the list is
            // null or empty.
            GlideImageUtil.loadImageFromInternet(entity.getImage_list().get(0), R.drawable.bg_picture_default, iv_cover, transformation);
        } else {
            GlideImageUtil.loadImageFromResource(R.drawable.bg_picture_default, iv_cover, transformation);
        }
    }

    private void updateProductName(BaseViewHolder helper, ProductEntity entity) {
        TextView tv_name = helper.getView(R.id.tv_name);
        if (!TextUtils.isEmpty(entity.getName())) {
            tv_name.setText(entity.getName());
        } else {
            tv_name.setText("");
        }
    }

    private void updateProductGrade(BaseViewHolder helper, ProductEntity entity) {
        RatingView rv_grade = helper.getView(R.id.rv_grade);
        // total_score goes straight to the rating view; no scaling or clamping happens here.
        rv_grade.setRating(entity.getTotal_score());
    }

    private void updateProductTicket(BaseViewHolder helper, ProductEntity entity) {
        TextView tv_ticket = helper.getView(R.id.tv_ticket);

        // Label and value are styled as two adjacent ranges. [0, label length) gets the t_12 size
        // and one colour, and [label length, total length) gets the t_13 size, another colour and
        // bold. With a 2-character label and ticket 50, the value " ￥50" has 4 characters, giving
        // ranges 0–2 and 2–6.
        String temp_attr = mContext.getString(R.string.text_ticket);
        String temp_value = " ￥" + entity.getTicket();

        SpannableString builder = new SpannableString(temp_attr + temp_value);
        // false makes AbsoluteSizeSpan treat the size as pixels, which matches
        // getDimensionPixelSize.
        builder.setSpan(new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(R.dimen.t_12), false), 0, temp_attr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color._ff999999)), 0, temp_attr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(R.dimen.t_13), false), temp_attr.length(), temp_attr.length() + temp_value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color._ffff301c)), temp_attr.length(), temp_attr.length() + temp_value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), temp_attr.length(), temp_attr.length() + temp_value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_ticket.setText(builder);
    }

    private void updateProductLocation(BaseViewHolder helper, ProductEntity entity) {
        TextView tv_location = helper.getView(R.id.tv_location);
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(entity.getCity())) {
            builder.append(entity.getCity());
            // Same rule as the mood location, but the second part is the address instead of the
            // place.
            if (!TextUtils.isEmpty(entity.getAddress())) {
                builder.append("·").append(entity.getAddress());
            }

            tv_location.setText(builder.toString());
            tv_location.setVisibility(View.VISIBLE);
        } else {
            tv_location.setVisibility(View.GONE);
        }
    }

    private void updateProductCommentCount(BaseViewHolder helper, ProductEntity entity) {
        TextView tv_comment_count = helper.getView(R.id.tv_comment_count);
        tv_comment_count.setText(CommonUtils.getCountStr(mContext, entity.getComment()));
    }

    ///////////////////////////////////  条目：点评  ///////////////////////////////////

    private void updateReviewCover(BaseViewHolder helper, ReviewEntity entity) {
        ImageView iv_cover = helper.getView(R.id.iv_cover);
        // Unlike mood and product covers, a review with no images hides the cover entirely.
        // Setting VISIBLE in this branch is needed to undo that on a recycled holder.
        if (entity.getImage_list() != null && entity.getImage_list().size() > 0) {
            GlideImageUtil.loadImageFromInternet(entity.getImage_list().get(0), R.drawable.bg_picture_default, iv_cover, transformation);
            iv_cover.setVisibility(View.VISIBLE);
        } else {
            iv_cover.setVisibility(View.GONE);
        }
    }

    private void updateReviewContent(BaseViewHolder helper, ReviewEntity entity) {
        TextView tv_content = helper.getView(R.id.tv_content);
        if (!TextUtils.isEmpty(entity.getContent())) {
            tv_content.setText(entity.getContent());
        } else {
            tv_content.setText("");
        }
    }

    private void updateReviewGrade(BaseViewHolder helper, ReviewEntity entity) {
        RatingView rv_grade = helper.getView(R.id.rv_grade);
        // Passed through unchanged, as for products.
        rv_grade.setRating(entity.getTotal_score());
    }

    private void updateReviewLocation(BaseViewHolder helper, ReviewEntity entity) {
        TextView tv_location = helper.getView(R.id.tv_location);
        StringBuilder builder = new StringBuilder();
        // Only the product's city is shown; nothing is appended after it.
        if (!TextUtils.isEmpty(entity.getProduct_city())) {
            builder.append(entity.getProduct_city());

            tv_location.setText(builder.toString());
            tv_location.setVisibility(View.VISIBLE);
        } else {
            tv_location.setVisibility(View.GONE);
        }
    }

    private void updateReviewUserAvatar(BaseViewHolder helper, ReviewEntity entity) {
        ImageView iv_user_avatar = helper.getView(R.id.iv_user_avatar);
        if (!TextUtils.isEmpty(entity.getAvatar())) {
            GlideImageUtil.loadCircleImageFromInternet(entity.getAvatar(), iv_user_avatar);
        } else {
            GlideImageUtil.loadCircleImageFromResource(R.drawable.ic_avatar_default, iv_user_avatar);
        }
    }

    private void updateReviewUserName(BaseViewHolder helper, ReviewEntity entity) {
        TextView tv_user_name = helper.getView(R.id.tv_user_name);
        if (!TextUtils.isEmpty(entity.getUser_name())) {
            tv_user_name.setText(entity.getUser_name());
        } else {
            tv_user_name.setText("");
        }
    }

    private void updateReviewIssueDate(BaseViewHolder helper, ReviewEntity entity) {
        TextView tv_issue_date = helper.getView(R.id.tv_issue_date);
        if (entity.getUpdate_time() > 0) {
            // Same seconds-to-milliseconds conversion and "just now" fallback as the mood date.
            tv_issue_date.setText(CommonUtils.getDurationTimeStr(mContext, entity.getUpdate_time() * 1000L, curr_millis));
        } else {
            tv_issue_date.setText(R.string.text_issue_just_now);
        }
    }

    private void updateReviewCommentCount(BaseViewHolder helper, ReviewEntity entity) {
        TextView tv_comment_count = helper.getView(R.id.tv_comment_count);
        tv_comment_count.setText(CommonUtils.getCountStr(mContext, entity.getComment()));
    }

    private void updateReviewLikeInfo(BaseViewHolder helper, ReviewEntity entity) {
        ImageView iv_like_marker = helper.getView(R.id.iv_like_marker);
        TextView  tv_like_count  = helper.getView(R.id.tv_like_count);

        boolean is_like = entity.isLike();
        int image_res = R.drawable.ic_base_mine_like;
        iv_like_marker.setImageResource(image_res);
        tv_like_count.setText(CommonUtils.getCountStr(mContext, entity.getLike()));
    }

    ///////////////////////////////////  条目：文章  ///////////////////////////////////

    private void updateArticleCover(BaseViewHolder helper, ArticleEntity entity) {
        ImageView iv_cover = helper.getView(R.id.iv_cover);
        // Same hide-when-empty rule as the review cover.
        if (entity.getImage_list() != null && entity.getImage_list().size() > 0) {
            GlideImageUtil.loadImageFromInternet(entity.getImage_list().get(0), R.drawable.bg_picture_default, iv_cover, transformation);
            iv_cover.setVisibility(View.VISIBLE);
        } else {
            iv_cover.setVisibility(View.GONE);
        }
    }

    private void updateArticleContent(BaseViewHolder helper, ArticleEntity entity) {
        TextView tv_content = helper.getView(R.id.tv_content);
        if (!TextUtils.isEmpty(entity.getContent())) {
            tv_content.setText(entity.getContent());
        } else {
            tv_content.setText("");
        }
    }

    private void updateArticleBrowseCount(BaseViewHolder helper, ArticleEntity entity) {
        TextView tv_browse_count = helper.getView(R.id.tv_browse_count);
        // Shows the browse count in this layout, where the other kinds show comment and like
        // counts.
        tv_browse_count.setText(CommonUtils.getCountStr(mContext, entity.getBrowse()));
    }

    private void updateArticleIssueDate(BaseViewHolder helper, ArticleEntity entity) {
        TextView tv_issue_date = helper.getView(R.id.tv_issue_date);
        if (entity.getUpdate_time() > 0) {
            // Seconds are converted to milliseconds and measured against the shared reference
            // time.
            tv_issue_date.setText(CommonUtils.getDurationTimeStr(mContext, entity.getUpdate_time() * 1000L, curr_millis));
        } else {
            tv_issue_date.setText(R.string.text_issue_just_now);
        }
    }

    ///////////////////////////////////  条目：视频  ///////////////////////////////////

    private void updateVideoCover(BaseViewHolder helper, VideoEntity entity) {
        ImageView iv_cover = helper.getView(R.id.iv_cover);
        // The multiply filter tints the cover with the given colour on top of the masked
        // transformation, and it is reapplied on every bind.
        iv_cover.setColorFilter(resources.getColor(R.color._ff240000), PorterDuff.Mode.MULTIPLY);

        // The cover URL is the video URL plus a processing query that asks for a snapshot. Its
        // {width} and {height} placeholders are replaced with the entity's dimensions, so width
        // 720 and height 1280 give "w_720,h_1280".
        String temp_url = entity.getUrl() + "?x-oss-process=video/snapshot,t_1,f_png,w_{width},h_{height},m_fast,ar_auto";
        String cover_url = temp_url.replace("{width}", String.valueOf(entity.getWidth())).replace("{height}", String.valueOf(entity.getHeight()));
        if (!TextUtils.isEmpty(cover_url)) {
            GlideImageUtil.loadImageFromInternet(cover_url, R.drawable.bg_picture_default, iv_cover, transformation);
        } else {
            GlideImageUtil.loadImageFromResource(R.drawable.bg_picture_default, iv_cover, transformation);
        }
    }

    private void updateVideoContent(BaseViewHolder helper, VideoEntity entity) {
        TextView tv_content = helper.getView(R.id.tv_content);
        // The title, not a content field, fills the tv_content view.
        if (!TextUtils.isEmpty(entity.getTitle())) {
            tv_content.setText(entity.getTitle());
        } else {
            tv_content.setText("");
        }
    }

    private void updateVideoLocation(BaseViewHolder helper, VideoEntity entity) {
        TextView tv_location = helper.getView(R.id.tv_location);
        StringBuilder builder = new StringBuilder();
        // Only the city is shown for videos; no place or address follows it.
        if (!TextUtils.isEmpty(entity.getCity())) {
            builder.append(entity.getCity());

            tv_location.setText(builder.toString());
            tv_location.setVisibility(View.VISIBLE);
        } else {
            tv_location.setVisibility(View.GONE);
        }
    }

    private void updateVideoUserAvatar(BaseViewHolder helper, VideoEntity entity) {
        ImageView iv_user_avatar = helper.getView(R.id.iv_user_avatar);
        // Same avatar fallback as mood and review rows.
        if (!TextUtils.isEmpty(entity.getAvatar())) {
            GlideImageUtil.loadCircleImageFromInternet(entity.getAvatar(), iv_user_avatar);
        } else {
            GlideImageUtil.loadCircleImageFromResource(R.drawable.ic_avatar_default, iv_user_avatar);
        }
    }

    private void updateVideoUserName(BaseViewHolder helper, VideoEntity entity) {
        TextView tv_user_name = helper.getView(R.id.tv_user_name);
        if (!TextUtils.isEmpty(entity.getUser_name())) {
            tv_user_name.setText(entity.getUser_name());
        } else {
            tv_user_name.setText("");
        }
    }

    private void updateVideoIssueDate(BaseViewHolder helper, VideoEntity entity) {
        TextView tv_issue_date = helper.getView(R.id.tv_issue_date);
        if (entity.getUpdate_time() > 0) {
            // Same rule as the other dates: seconds times 1000, compared with curr_millis, and
            // "just now" when not positive.
            tv_issue_date.setText(CommonUtils.getDurationTimeStr(mContext, entity.getUpdate_time() * 1000L, curr_millis));
        } else {
            tv_issue_date.setText(R.string.text_issue_just_now);
        }
    }

    private void updateVideoCommentCount(BaseViewHolder helper, VideoEntity entity) {
        TextView tv_comment_count = helper.getView(R.id.tv_comment_count);
        tv_comment_count.setText(CommonUtils.getCountStr(mContext, entity.getComment()));
    }

    private void updateVideoLikeInfo(BaseViewHolder helper, VideoEntity entity) {
        ImageView iv_like_marker = helper.getView(R.id.iv_like_marker);
        TextView  tv_like_count  = helper.getView(R.id.tv_like_count);

        boolean is_like = entity.isLike();
        int image_res = R.drawable.ic_base_mine_like;
        iv_like_marker.setImageResource(image_res);
        tv_like_count.setText(CommonUtils.getCountStr(mContext, entity.getLike()));
    }

    private void updateTypeTipsVisible(BaseViewHolder helper, BaseLogicBean entity) {
        TextView tv_type_tips = helper.getView(R.id.tv_type_tips);
        // Depends only on the adapter-wide flag, so the tip is shown or hidden for all kinds
        // together.
        tv_type_tips.setVisibility(type_tips_visible ? View.VISIBLE : View.GONE);
    }
}
