/*
 * Binds a user's published records to list rows, with one of four row layouts chosen by each
 * bean's item type code and filled by a per-type group of update methods. On its first call,
 * convert does a one-time setup. It then applies the shared label and swipe-delete state, casts
 * the bean to the entity for its type, and runs that type's updaters in a fixed order. The audit,
 * delete and label flags set from outside are read during binding, so each flag shapes the rows
 * bound after it changes. Because rows are recycled, the updaters set a view's text, visibility or
 * layout rules in both branches of their checks instead of relying on the inflated layout's
 * defaults.
 */
package com.talrario.module_personal_center.activity.home_page;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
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

import com.talrario.lib_project_common.constant.AuditStatusEnum;
import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.MoodEntity;
import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.model.ReviewEntity;
import com.talrario.lib_project_common.model.VideoEntity;
import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.lib_project_common.utils.glide.GlideRoundTransform;
import com.talrario.lib_project_common.widget.StrokeSpan;
import com.talrario.module_personal_center.R;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.Date;
import java.util.List;

import team.gos.ratingview.RatingView;

/**
 * The multi-item base adapter picks each row's layout from the code returned by the bean's
 * getItemType, using the pairs registered in the constructor.
 */
public class PublishRecordAdapter extends BaseMultiItemQuickAdapter<BaseLogicBean, BaseViewHolder> {
    /**
     * Reference time for every relative timestamp in the list. It is captured once, on the first
     * bind, and never refreshed here, so a row bound much later still measures its age against
     * that first moment.
     */
    private long currMillis;
    /**
     * Built once and shared by every cover load, so mood, product, review and video covers all get
     * the same rounded, masked treatment.
     */
    private GlideRoundTransform transformation;
    /**
     * Pin icon shown before the mood location text. Its bounds are set at setup because
     * setCompoundDrawables draws with the drawable's existing bounds, and without them the icon
     * would not appear.
     */
    private Drawable locationWhiteMarker;
    /**
     * When false, product rows hide their audit strip and the audit status is not read at all.
     */
    private boolean showAudit = false;
    /**
     * Enables the swipe menu that exposes the delete button on every row type.
     */
    private boolean deleteMode = false;
    /**
     * Shows a type label on rows and rearranges the mood and review layouts around it.
     */
    private boolean labelMode = false;
    /**
     * Guards the one-time setup at the top of convert.
     */
    private boolean isInit = false;

    /**
     * Each item type code maps to its own row layout. convert uses the same four codes to decide
     * which entity class to cast to.
     */
    public PublishRecordAdapter(List<BaseLogicBean> data) {
        super(data);
        addItemType(BaseOptTypeEnum.MOOD.getCode(), R.layout.layout_publish_record_mood_item);
        addItemType(BaseOptTypeEnum.PRODUCT.getCode(), R.layout.layout_publish_record_scenic_item);
        addItemType(BaseOptTypeEnum.REVIEW.getCode(), R.layout.layout_publish_record_review_item);
        addItemType(BaseOptTypeEnum.VIDEO.getCode(), R.layout.layout_publish_record_video_item);
    }

    /**
     * Only stores the flag. Product rows already on screen keep their audit strip as it was until
     * they are bound again.
     */
    public void setShowAudit(boolean showAudit) {
        this.showAudit = showAudit;
    }

    /**
     * Only stores the flag. updateDeleteVisible applies it to each row when that row is next
     * bound.
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    /**
     * Only stores the flag. It is read by updateLabelVisible, the mood location layout and the
     * review cover and content updaters.
     */
    public void setLabelMode(boolean labelMode) {
        this.labelMode = labelMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseLogicBean item) {
        // Lazy setup on the first bind, where mContext is used to load the marker drawable and
        // build the transformation. After that, isInit skips it for every later row.
        if (!this.isInit) {
            //初始化
            currMillis = System.currentTimeMillis();
            locationWhiteMarker = mContext.getResources().getDrawable(R.drawable.ic_mine_list_location_white);
            locationWhiteMarker.setBounds(0,0,locationWhiteMarker.getIntrinsicWidth(),locationWhiteMarker.getIntrinsicHeight());
            transformation = new GlideRoundTransform.Builder(mContext).setMask(true).setMaskColor(R.color._4d000000).build();
            this.isInit = true;
        }
        // The shared steps run before the type branch. updateMoodLocation and updateReviewCover
        // may then overwrite the tv_label visibility set here.
        this.updateLabelVisible(helper, item);
        this.updateDeleteVisible(helper);
        // Each branch casts to the entity for that code, so a bean whose type code does not match
        // its class would throw ClassCastException here.
        if (item.getItemType() == BaseOptTypeEnum.MOOD.getCode()) {
            MoodEntity mood = (MoodEntity) item;
            this.updateMoodCover(helper, mood);
            this.updateMoodRelateJourney(helper, mood);
            this.updateMoodContent(helper, mood);
            this.updateMoodLocation(helper, mood);
            this.updateMoodCreateTime(helper, mood);
            this.updateMoodCommentCount(helper, mood);
            this.updateMoodLikeInfo(helper, mood);
        } else if (item.getItemType() == BaseOptTypeEnum.PRODUCT.getCode()) {
            ProductEntity product = (ProductEntity) item;
            this.updateProductCover(helper, product);
            this.updateProductName(helper, product);
            this.updateProductAudit(helper, product);
            this.updateProductGrade(helper, product);
            this.updateProductTicket(helper, product);
            this.updateProductLocation(helper, product);
            this.updateProductCommentCount(helper, product);
        } else if (item.getItemType() == BaseOptTypeEnum.REVIEW.getCode()) {
            ReviewEntity review = (ReviewEntity) item;
            this.updateReviewCover(helper, review);
            this.updateReviewContent(helper, review);
            this.updateReviewGrade(helper, review);
            this.updateReviewLocation(helper, review);
            this.updateReviewIssueDate(helper, review);
            this.updateReviewCommentCount(helper, review);
            this.updateReviewLikeInfo(helper, review);
        } else if (item.getItemType() == BaseOptTypeEnum.VIDEO.getCode()) {
            VideoEntity video = (VideoEntity) item;
            this.updateVideoCover(helper, video);
            this.updateVideoContent(helper, video);
            this.updateVideoLocation(helper, video);
            this.updateVideoIssueDate(helper, video);
            this.updateVideoCommentCount(helper, video);
            this.updateVideoLikeInfo(helper, video);
        }
        // Child click ids are registered on every bind for every row type. The host's child-click
        // callback tells them apart by view id.
        helper.addOnClickListener(R.id.root_container);
        helper.addOnClickListener(R.id.ll_audit);
        helper.addOnClickListener(R.id.ll_like);
        helper.addOnClickListener(R.id.ib_delete);
    }

    //region Common

    private void updateLabelVisible(BaseViewHolder helper, BaseLogicBean data) {
        // BaseViewHolder.setGone makes the view visible when the flag is true and GONE when it is
        // false. So the label shows only in label mode unless a per-type updater changes it
        // afterwards.
        helper.setGone(R.id.tv_label, this.labelMode);
    }

    //endregion

    //region Mood

    private void updateMoodCover(BaseViewHolder helper, final MoodEntity data) {
        ImageView ivCover = helper.getView(R.id.iv_cover);
        // Only the first image is shown, with a grey shape as placeholder. A null or empty list
        // loads the default picture resource instead, still through the rounded transformation.
        if (data.getImage_list() != null && data.getImage_list().size() > 0) {
            GlideImageUtil.loadImageFromInternet(data.getImage_list().get(0), R.drawable.shape_x_ffeeeeee_4, ivCover, this.transformation);
        } else {
            GlideImageUtil.loadImageFromResource(R.drawable.bg_picture_default, ivCover, this.transformation);
        }
    }

    private void updateMoodRelateJourney(BaseViewHolder helper, final MoodEntity data) {
        TextView tvContent = helper.getView(R.id.tv_content);
        TextView tvRelateJourney = helper.getView(R.id.tv_relate_journey);
        if (data.isRelateJourney()) {
            // The departure date is in seconds, hence the multiplication by 1000 to get
            // milliseconds. The result is formatted with the leading-space " MM-dd" pattern, so
            // the text reads departure city, "——", end city, the date, then the destination
            // string.
            tvRelateJourney.setText(data.getJourney_departure_city() + "——" + data.getJourney_end_city() +
                    TimeUtils.date2String(new Date(data.getJourney_departure_date() * 1000L), " MM-dd") + mContext.getString(R.string.text_destination));
            tvRelateJourney.setVisibility(View.VISIBLE);
            // When the journey line is shown, tv_content sits under it. The ALIGN_TOP rule a
            // recycled journey-less row may have left must be removed first, or both rules would
            // apply.
            RelativeLayout.LayoutParams tvContentParams = (RelativeLayout.LayoutParams) tvContent.getLayoutParams();
            tvContentParams.removeRule(RelativeLayout.ALIGN_TOP);
            tvContentParams.addRule(RelativeLayout.BELOW, R.id.tv_relate_journey);
        } else {
            // Reverse case: the BELOW rule is dropped because the journey line is hidden, and the
            // content's top is pinned to the cover's top.
            RelativeLayout.LayoutParams tvContentParams = (RelativeLayout.LayoutParams) tvContent.getLayoutParams();
            tvContentParams.removeRule(RelativeLayout.BELOW);
            tvContentParams.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_cover);
            tvRelateJourney.setVisibility(View.GONE);
        }
    }

    private void updateMoodContent(BaseViewHolder helper, final MoodEntity data) {
        TextView tvContent = helper.getView(R.id.tv_content);
        // Empty content hides the view and also clears its text, so a recycled row never carries
        // over old content.
        if (!TextUtils.isEmpty(data.getContent())) {
            tvContent.setText(data.getContent());
            tvContent.setVisibility(View.VISIBLE);
        } else {
            tvContent.setText("");
            tvContent.setVisibility(View.GONE);
        }
    }

    private void updateMoodLocation(BaseViewHolder helper, final MoodEntity data) {
        TextView tvLabels = helper.getView(R.id.tv_label);
        TextView tvCreateTime = helper.getView(R.id.tv_create_time);
        TextView tvLocation = helper.getView(R.id.tv_location);
        // Holds the city alone, or "city·place" when a place exists; a city "A" with place "B"
        // gives "A·B". With no city nothing is built and any place is ignored.
        StringBuilder locationBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(data.getCity())) {
            locationBuilder.append(data.getCity());
            locationBuilder.append(TextUtils.isEmpty(data.getPlace()) ? "" : "·" + data.getPlace());
            // In label mode, tv_label shows the travel note string, so the location moves to its
            // own tv_location line. The create time then drops below the cover at the start edge,
            // with the h_12 top margin.
            if (this.labelMode) {
                RelativeLayout.LayoutParams tvCreateTimeParams = (RelativeLayout.LayoutParams) tvCreateTime.getLayoutParams();
                tvCreateTimeParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
                tvCreateTimeParams.removeRule(RelativeLayout.END_OF);
                tvCreateTimeParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                tvCreateTimeParams.addRule(RelativeLayout.BELOW, R.id.iv_cover);
                tvCreateTimeParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.h_12);

                tvLabels.setCompoundDrawables(null, null, null, null);
                tvLabels.setText(R.string.text_travel_note);
                tvLabels.setVisibility(View.VISIBLE);
                tvLocation.setText(locationBuilder);
                tvLocation.setVisibility(View.VISIBLE);
            } else {
                // Outside label mode, the location rides on tv_label behind the white pin icon and
                // tv_location is hidden. The create time sits beside the cover, aligned with its
                // bottom, and its margin is reset to 0.
                RelativeLayout.LayoutParams tvCreateTimeParams = (RelativeLayout.LayoutParams) tvCreateTime.getLayoutParams();
                tvCreateTimeParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                tvCreateTimeParams.removeRule(RelativeLayout.BELOW);
                tvCreateTimeParams.addRule(RelativeLayout.END_OF, R.id.iv_cover);
                tvCreateTimeParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.iv_cover);
                tvCreateTimeParams.topMargin = 0;

                tvLabels.setCompoundDrawables(this.locationWhiteMarker, null, null, null);
                tvLabels.setText(locationBuilder);
                tvLabels.setVisibility(View.VISIBLE);
                tvLocation.setText("");
                tvLocation.setVisibility(View.GONE);
            }
        } else {
            // With no city, the create time goes back beside the cover in both modes. Label mode
            // still shows the travel note label without an icon; otherwise both the label and the
            // location are hidden.
            if (this.labelMode) {
                RelativeLayout.LayoutParams tvCreateTimeParams = (RelativeLayout.LayoutParams) tvCreateTime.getLayoutParams();
                tvCreateTimeParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                tvCreateTimeParams.removeRule(RelativeLayout.BELOW);
                tvCreateTimeParams.addRule(RelativeLayout.END_OF, R.id.iv_cover);
                tvCreateTimeParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.iv_cover);
                tvCreateTimeParams.topMargin = 0;

                tvLabels.setCompoundDrawables(null, null, null, null);
                tvLabels.setText(R.string.text_travel_note);
                tvLabels.setVisibility(View.VISIBLE);
                tvLocation.setText("");
                tvLocation.setVisibility(View.GONE);
            } else {
                // Each branch removes the opposite pair of rules before adding its own, because a
                // recycled row may have been laid out by any of the other three branches.
                RelativeLayout.LayoutParams tvCreateTimeParams = (RelativeLayout.LayoutParams) tvCreateTime.getLayoutParams();
                tvCreateTimeParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                tvCreateTimeParams.removeRule(RelativeLayout.BELOW);
                tvCreateTimeParams.addRule(RelativeLayout.END_OF, R.id.iv_cover);
                tvCreateTimeParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.iv_cover);
                tvCreateTimeParams.topMargin = 0;

                tvLabels.setCompoundDrawables(null, null, null, null);
                tvLabels.setText("");
                tvLabels.setVisibility(View.GONE);
                tvLocation.setText("");
                tvLocation.setVisibility(View.GONE);
            }
        }
    }

    private void updateMoodCreateTime(BaseViewHolder helper, final MoodEntity data) {
        TextView tvCreateTime = helper.getView(R.id.tv_create_time);
        // create_time is in seconds and is scaled to milliseconds before the duration against
        // currMillis is formatted. A value of 0 or less shows the "just now" string instead.
        if (data.getCreate_time() > 0) {
            tvCreateTime.setText(CommonUtils.getDurationTimeStr(mContext, this.currMillis, data.getCreate_time() * 1000L));
        } else {
            tvCreateTime.setText(R.string.text_issue_just_now);
        }
    }

    private void updateMoodCommentCount(BaseViewHolder helper, final MoodEntity data) {
        TextView tvCommentCount = helper.getView(R.id.tv_comment_count);
        tvCommentCount.setText(CommonUtils.getCountStr(mContext, data.getComment()));
    }

    private void updateMoodLikeInfo(BaseViewHolder helper, final MoodEntity data) {
        ImageView ivLikeMarker = helper.getView(R.id.iv_like_marker);
        TextView tvLikeCount = helper.getView(R.id.tv_like_count);
        // Like count text and the marker's selected state both come from the entity, so a like
        // toggled elsewhere shows up only when this row is rebound.
        tvLikeCount.setText(CommonUtils.getCountStr(mContext, data.getLike()));
        ivLikeMarker.setSelected(data.isLike());
    }


    //endregion

    //region Product

    private void updateProductCover(BaseViewHolder helper, final ProductEntity data) {
        ImageView ivCover = helper.getView(R.id.iv_cover);
        if (data.getImage_list() != null && data.getImage_list().size() > 0) {
            // Product covers use the default picture both as the loading placeholder and as the
            // fallback when there are no images.
            GlideImageUtil.loadImageFromInternet(data.getImage_list().get(0), R.drawable.bg_picture_default, ivCover, this.transformation);
        } else {
            GlideImageUtil.loadImageFromResource(R.drawable.bg_picture_default, ivCover, this.transformation);
        }
    }

    private void updateProductName(BaseViewHolder helper, final ProductEntity data) {
        TextView tvName = helper.getView(R.id.tv_name);
        if (!TextUtils.isEmpty(data.getName())) {
            tvName.setText(data.getName());
        } else {
            tvName.setText("");
        }
    }

    private void updateProductAudit(BaseViewHolder helper, final ProductEntity data) {
        LinearLayout llAudit = helper.getView(R.id.ll_audit);
        ImageView ivAuditMarker = helper.getView(R.id.iv_audit_marker);
        TextView tvAuditTips = helper.getView(R.id.tv_audit_tips);
        ImageView ivAuditDetail = helper.getView(R.id.iv_audit_detail);
        // Hiding the whole ll_audit container is enough here; its marker, tips and detail icon are
        // left as they are.
        if (!this.showAudit) {
            llAudit.setVisibility(View.GONE);
        } else {
            llAudit.setVisibility(View.VISIBLE);
            // Each known status sets its own marker icon and tip string. Only the DISABLE status
            // also shows the detail icon; the other two hide it.
            if (data.getAudit() == AuditStatusEnum.DISABLE.getCode()) {
                ivAuditMarker.setImageResource(R.drawable.ic_product_audit_status_red);
                tvAuditTips.setText(R.string.text_audit_fail);
                ivAuditDetail.setVisibility(View.VISIBLE);
            } else if (data.getAudit() == AuditStatusEnum.AUDITING.getCode()) {
                ivAuditMarker.setImageResource(R.drawable.ic_product_audit_status_blue);
                tvAuditTips.setText(R.string.text_audit_ing);
                ivAuditDetail.setVisibility(View.GONE);
            } else if (data.getAudit() == AuditStatusEnum.PASS.getCode()) {
                ivAuditMarker.setImageResource(R.drawable.ic_product_audit_status_green);
                tvAuditTips.setText(R.string.text_audit_success);
                ivAuditDetail.setVisibility(View.GONE);
            }
        }
    }

    private void updateProductGrade(BaseViewHolder helper, final ProductEntity data) {
        RatingView rvRatingView = helper.getView(R.id.rv_grade);
        rvRatingView.setRating(data.getTotal_score());
    }

    private void updateProductTicket(BaseViewHolder helper, final ProductEntity data) {
        TextView tvTicket = helper.getView(R.id.tv_ticket);
        // A negative ticket value only hides the view. The spanned price text below is still built
        // and set in both cases.
        if (data.getTicket() < 0) {
            tvTicket.setVisibility(View.GONE);
        } else {
            tvTicket.setVisibility(View.VISIBLE);
        }
        // Title and price are styled by character index. For a title of length n and a ticket of
        // 30, the price part " ￥30" has 4 characters and covers n to n+4. The title gets the t_12
        // size and _ff999999 color, and the price gets t_13, _ffff301c and bold.
        String ticketTitleStr = mContext.getString(R.string.text_ticket);
        String ticketTipsStr = " ￥" + data.getTicket();
        SpannableString ticketSpanStr = new SpannableString(ticketTitleStr + ticketTipsStr);
        // Passing false to AbsoluteSizeSpan gives the size in pixels, which matches the pixel
        // value from getDimensionPixelSize.
        ticketSpanStr.setSpan(new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(R.dimen.t_12), false), 0, ticketTitleStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ticketSpanStr.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color._ff999999)), 0, ticketTitleStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ticketSpanStr.setSpan(new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(R.dimen.t_13), false), ticketTitleStr.length(), ticketTitleStr.length() + ticketTipsStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ticketSpanStr.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color._ffff301c)), ticketTitleStr.length(), ticketTitleStr.length() + ticketTipsStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ticketSpanStr.setSpan(new StyleSpan(Typeface.BOLD), ticketTitleStr.length(), ticketTitleStr.length() + ticketTipsStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTicket.setText(ticketSpanStr);
    }

    private void updateProductLocation(BaseViewHolder helper, final ProductEntity data) {
        TextView tvLocation = helper.getView(R.id.tv_location);
        StringBuilder locationBuilder = new StringBuilder();
        // Shows "city·address", or the city alone when there is no address. With no city, the view
        // is hidden and its text is not changed.
        if (!TextUtils.isEmpty(data.getCity())) {
            locationBuilder.append(data.getCity());
            if (!TextUtils.isEmpty(data.getAddress())) {
                locationBuilder.append("·");
                locationBuilder.append(data.getAddress());
            }
            tvLocation.setText(locationBuilder);
            tvLocation.setVisibility(View.VISIBLE);
        } else {
            tvLocation.setVisibility(View.GONE);
        }
    }

    private void updateProductCommentCount(BaseViewHolder helper, final ProductEntity data) {
        TextView tvCommentCount = helper.getView(R.id.tv_comment_count);
        tvCommentCount.setText(CommonUtils.getCountStr(mContext, data.getComment()));
    }

    //endregion

    //region Review

    private void updateReviewCover(BaseViewHolder helper, final ReviewEntity data) {
        ImageView ivCover = helper.getView(R.id.iv_cover);
        TextView tvLabel = helper.getView(R.id.tv_label);
        TextView tvLocation = helper.getView(R.id.tv_location);
        LinearLayout llGrade = helper.getView(R.id.ll_grade);
        RelativeLayout rlDesc = helper.getView(R.id.rl_desc);
        // With images, the cover is shown and tv_label follows label mode. Location and grade sit
        // beside the cover, with the grade below the content, and the rl_desc block goes below the
        // cover. Rules are removed before being set so that rules from a text-only bind of the
        // same recycled row are replaced.
        if (data.getImage_list() != null && data.getImage_list().size() > 0) {
            ivCover.setVisibility(View.VISIBLE);
            tvLabel.setVisibility(this.labelMode ? View.VISIBLE : View.GONE);
            GlideImageUtil.loadImageFromInternet(data.getImage_list().get(0), R.drawable.shape_x_ffeeeeee_4, ivCover, this.transformation);

            RelativeLayout.LayoutParams tvLocationParams = (RelativeLayout.LayoutParams) tvLocation.getLayoutParams();
            tvLocationParams.removeRule(RelativeLayout.BELOW);
            tvLocationParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            tvLocationParams.addRule(RelativeLayout.END_OF, R.id.iv_cover);
            tvLocationParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.iv_cover);
            tvLocationParams.topMargin = 0;

            RelativeLayout.LayoutParams llGradeParams = (RelativeLayout.LayoutParams) llGrade.getLayoutParams();
            // A text-only bind anchors the grade END_OF tv_location. Here that anchor is moved to
            // the cover and the grade drops below tv_content with the h_11 margin.
            llGradeParams.removeRule(RelativeLayout.END_OF);
            llGradeParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
            llGradeParams.addRule(RelativeLayout.END_OF, R.id.iv_cover);
            llGradeParams.addRule(RelativeLayout.BELOW, R.id.tv_content);
            llGradeParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.h_11);
            llGradeParams.leftMargin = 0;

            RelativeLayout.LayoutParams rlDescParams = (RelativeLayout.LayoutParams) rlDesc.getLayoutParams();
            rlDescParams.removeRule(RelativeLayout.BELOW);
            rlDescParams.addRule(RelativeLayout.BELOW, R.id.iv_cover);
            rlDescParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.h_9);
        } else {
            // Without images, the cover and tv_label are hidden, and updateReviewContent carries
            // the label inline instead. The location goes under the content at the start edge, the
            // grade follows it with the w_30 left margin, and rl_desc goes under the grade.
            ivCover.setVisibility(View.GONE);
            tvLabel.setVisibility(View.GONE);

            RelativeLayout.LayoutParams tvLocationParams = (RelativeLayout.LayoutParams) tvLocation.getLayoutParams();
            tvLocationParams.addRule(RelativeLayout.BELOW, R.id.tv_content);
            tvLocationParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            tvLocationParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.h_15);

            RelativeLayout.LayoutParams llGradeParams = (RelativeLayout.LayoutParams) llGrade.getLayoutParams();
            llGradeParams.addRule(RelativeLayout.END_OF, R.id.tv_location);
            llGradeParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.h_14);
            llGradeParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.w_30);

            RelativeLayout.LayoutParams rlDescParams = (RelativeLayout.LayoutParams) rlDesc.getLayoutParams();
            rlDescParams.addRule(RelativeLayout.BELOW, R.id.ll_grade);
            rlDescParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.h_24);
        }
    }

    private void updateReviewContent(BaseViewHolder helper, final ReviewEntity data) {
        TextView tvContent = helper.getView(R.id.tv_content);
        if (!TextUtils.isEmpty(data.getContent())) {
            // A text-only review in label mode has no visible tv_label, because updateReviewCover
            // hid it. So the review label string plus a space is put in front of the content, and
            // a StrokeSpan is drawn over the start of the combined text.
            if (this.labelMode && (data.getImage_list() == null || data.getImage_list().isEmpty())) {
                String content = mContext.getResources().getString(R.string.text_review) + " " + data.getContent();
                SpannableString label = new SpannableString(content);
                // The span covers indices 0 to 2 of the combined string, and both color arguments
                // use the same _ff1bd8d1 resource.
                label.setSpan(new StrokeSpan(4, mContext.getResources().getColor(R.color._ff1bd8d1), mContext.getResources().getColor(R.color._ff1bd8d1), 2), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvContent.setText(label);
            } else {
                tvContent.setText(data.getContent());
            }
        } else {
            // Empty content clears the text but, unlike mood rows, leaves the view visible.
            tvContent.setText("");
        }
    }

    private void updateReviewGrade(BaseViewHolder helper, final ReviewEntity data) {
        RatingView rvRatingView = helper.getView(R.id.rv_grade);
        // Product and review rows pass total_score straight to the rating view, with no scaling.
        rvRatingView.setRating(data.getTotal_score());
    }

    private void updateReviewLocation(BaseViewHolder helper, final ReviewEntity data) {
        TextView tvLocation = helper.getView(R.id.tv_location);
        // Location comes from the reviewed product's city and place: "A" and "B" give "A·B".
        // Without a city the view is cleared and hidden, and any place is ignored.
        if (!TextUtils.isEmpty(data.getProduct_city())) {
            String location = "";
            location += data.getProduct_city();
            if (!TextUtils.isEmpty(data.getProduct_place())) {
                location += "·" + data.getProduct_place();
            }
            tvLocation.setText(location);
            tvLocation.setVisibility(View.VISIBLE);
        } else {
            tvLocation.setText("");
            tvLocation.setVisibility(View.GONE);
        }
    }

    private void updateReviewIssueDate(BaseViewHolder helper, final ReviewEntity data) {
        TextView tvIssueDate = helper.getView(R.id.tv_create_time);
        // Review age uses update_time, not create_time, scaled from seconds to milliseconds. A
        // value of 0 or less shows the "just now" string.
        if (data.getUpdate_time() > 0) {
            tvIssueDate.setText(CommonUtils.getDurationTimeStr(mContext, this.currMillis, data.getUpdate_time() * 1000L));
        } else {
            tvIssueDate.setText(R.string.text_issue_just_now);
        }
    }

    private void updateReviewCommentCount(BaseViewHolder helper, final ReviewEntity data) {
        TextView tvCommentCount = helper.getView(R.id.tv_comment_count);
        tvCommentCount.setText(CommonUtils.getCountStr(mContext, data.getComment()));
    }

    private void updateReviewLikeInfo(BaseViewHolder helper, final ReviewEntity data) {
        ImageView ivLikeMarker = helper.getView(R.id.iv_like_marker);
        TextView tvLikeCount = helper.getView(R.id.tv_like_count);
        ivLikeMarker.setSelected(data.isLike());
        tvLikeCount.setText(CommonUtils.getCountStr(mContext, data.getLike()));
    }

    //endregion

    //region Video

    private void updateVideoCover(BaseViewHolder helper, final VideoEntity data) {
        ImageView ivCover = helper.getView(R.id.iv_cover);
        // The cover is a frame snapshot requested by appending an x-oss-process query to the video
        // URL. The width and height placeholders are filled from the entity, so width 720 and
        // height 1280 give "w_720,h_1280".
        String imgCover = (data.getUrl() + "?x-oss-process=video/snapshot,t_1,f_png,w_{width},h_{height},m_fast,ar_auto")
                .replace("{width}", String.valueOf(data.getWidth()))
                .replace("{height}", String.valueOf(data.getHeight()));
        if (!TextUtils.isEmpty(imgCover)) {
            GlideImageUtil.loadImageFromInternet(imgCover, R.drawable.bg_picture_default, ivCover, this.transformation);
        } else {
            GlideImageUtil.loadImageFromResource(R.drawable.bg_picture_default, ivCover, this.transformation);
        }
    }

    private void updateVideoContent(BaseViewHolder helper, final VideoEntity data) {
        TextView tvContent = helper.getView(R.id.tv_content);
        // Videos show their title in tv_content; a missing title clears the text but keeps the
        // view visible.
        if (!TextUtils.isEmpty(data.getTitle())) {
            tvContent.setText(data.getTitle());
        } else {
            tvContent.setText("");
        }
    }

    private void updateVideoLocation(BaseViewHolder helper, final VideoEntity data) {
        TextView tvLocation = helper.getView(R.id.tv_location);
        StringBuilder locationBuilder = new StringBuilder();
        // Only the city is shown for videos. With none, the view is hidden and its text is left
        // unchanged.
        if (!TextUtils.isEmpty(data.getCity())) {
            locationBuilder.append(data.getCity());
            tvLocation.setText(locationBuilder.toString());
            tvLocation.setVisibility(View.VISIBLE);
        } else {
            tvLocation.setVisibility(View.GONE);
        }
    }

    private void updateVideoIssueDate(BaseViewHolder helper, final VideoEntity data) {
        TextView tvIssueDate = helper.getView(R.id.tv_create_time);
        // Like reviews, video age is measured from update_time in seconds against the shared
        // currMillis, with "just now" for 0 or less.
        if (data.getUpdate_time() > 0) {
            tvIssueDate.setText(CommonUtils.getDurationTimeStr(mContext, this.currMillis, data.getUpdate_time() * 1000L));
        } else {
            tvIssueDate.setText(R.string.text_issue_just_now);
        }
    }

    private void updateVideoCommentCount(BaseViewHolder helper, final VideoEntity data) {
        TextView tvCommentCount = helper.getView(R.id.tv_comment_count);
        tvCommentCount.setText(CommonUtils.getCountStr(mContext, data.getComment()));
    }

    private void updateVideoLikeInfo(BaseViewHolder helper,VideoEntity data){
        ImageView ivLikeMarker = helper.getView(R.id.iv_like_marker);
        TextView tvLikeCount = helper.getView(R.id.tv_like_count);
        ivLikeMarker.setSelected(data.isLike());
        tvLikeCount.setText(CommonUtils.getCountStr(mContext,data.getLike()));
    }

    //endregion

    //region Delete

    private void updateDeleteVisible(BaseViewHolder helper) {
        SwipeMenuLayout swipeMenuLayout = helper.getView(R.id.sml_menu);
        // Swipe is switched on or off on every bind. So once delete mode is turned off, a row that
        // was swipeable locks as soon as it is rebound.
        swipeMenuLayout.setSwipeEnable(this.deleteMode);
    }

    //endregion

}
