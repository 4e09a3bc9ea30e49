/*
 * Activity screen that shows one review: its image banner, author, grades, text, linked product, a
 * preview of its comments and a toolbar for like, collect, share and comment. It is a passive
 * view: clicks are routed to ReviewDetailPresenter, which is built from the launching Intent and
 * pushes data back through the update callbacks. When the banner is shown, the title bar fades
 * from transparent to white as the page scrolls over it; without images the title bar stays white.
 * Comment rows are inflated in list order, so a row's child index is the position the presenter
 * uses for later like updates.
 */
package com.ixdetia.module_review.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.widget.NestedScrollView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.model.CommentBean;
import com.talrario.lib_project_common.model.ReplyBean;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.ReviewUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.lib_project_common.widget.ExtensibleTextView2;
import com.talrario.lib_project_common.widget.dialog.ShareOptionDialog;
import com.talrario.lib_project_common.widget.dialog.ShareOptionDialog2;
import com.ixdetia.module_review.R;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import develop.bosco.lib_expression.filter.CustomFilter;
import develop.bosco.lib_expression.widget.EmoticonTextView;

import java.util.List;
import java.util.Locale;

import lee.gokho.lib_common.base.mvp.BaseMvpActivity;

import team.gos.ratingview.RatingView;

/**
 * 测评详情页面
 */

@Route(path = "/module_review/ReviewDetailActivity")
public class ReviewDetailActivity extends BaseMvpActivity<ReviewDetailPresenter> implements
        ReviewDetailContract.IReviewDetailView, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    @Override
    public ReviewDetailPresenter initializePresenter() {
        // The launching Intent is handed over here, so the presenter reads the review's extras
        // rather than the activity.
        return new ReviewDetailPresenter(this, getIntent());
    }

    /**
     * Its scroll listener drives the title fade, and its layout rule is changed when there is no
     * image preview.
     */
    private NestedScrollView nScroll;

    /**
     * 顶部栏控件定义
     */
    private FrameLayout flTitleContainer;
    private TextView tvTitleText;
    /**
     * Both buttons switch between the _1 icon set (over the banner) and the _2 set (on a white
     * bar).
     */
    private ImageButton ibTitleBack, ibTitleShare;
    private View vDivider;

    private LinearLayout llToolbarContainer;
    /**
     * Whole containers take the clicks, so taps on the icon or on the count both reach onClick.
     */
    private LinearLayout llTBLikeContainer, llTBCollectContainer, llTBShareContainer;
    private ImageView ivTBLikeMarker, ivTBCollectMarker, ivTBShareMarker;
    private TextView tvTBLikeCount, tvTBCollectCount, tvTBShareCount;
    private Button btPublishComment;

    /**
     * 图片预览控件定义
     */
    private RelativeLayout rlPreviewContainer;
    /**
     * Shown only when the presenter reports images; its half height sets how far the title takes
     * to fade in.
     */
    private Banner bannerMediaPreview;
    private TextView tvIndicator;

    /**
     * 用户信息控件定义
     */
    private RelativeLayout rlUserContainer;
    private ImageView ivUserAvatar;
    private TextView tvUserName;
    private RatingView rvServiceGrade;
    private ImageButton ibConcern;

    /**
     * 内容区控件定义
     */
    private LinearLayout llGradeDetailContainer;
    /**
     * Expandable text view, set up in updateContent to collapse at six lines.
     */
    private ExtensibleTextView2 tvContent;

    /**
     * 关联商品控件定义
     */
    private RelativeLayout rlProductContainer;
    private ImageView ivProductCover;
    private TextView tvProductName, tvProductScore, tvProductTicket, tvProductLocation, tvProductCommentCount;
    private RatingView rvProductGrade;

    /**
     * 评论区控件定义
     */
    private TextView tvMoreComment;
    /**
     * Holds one inflated row per comment in list order, or a single empty-state TextView;
     * updateSingleCommentData and updateSingleReplyData index into it by position.
     */
    private LinearLayout llCommentContainer;

    /**
     * 分享弹窗相关变量控件定义
     */
    private ShareOptionDialog shareOptionDialog;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_review_detail;
    }

    @Override
    protected void initializeRes() {
        // Dark status bar icons suit the white title; updateTitleStyle switches to light while the
        // banner is at the top.
        setupDarkStatusBarUI();

        nScroll = (NestedScrollView) findView(R.id.nsv_scroll);

        flTitleContainer = (FrameLayout) findView(R.id.layout_title);
        tvTitleText = (TextView) findView(R.id.tv_title);
        ibTitleBack = (ImageButton) findView(R.id.ib_title_back);
        ibTitleShare = (ImageButton) findView(R.id.ib_title_share);
        vDivider = findView(R.id.v_divider);

        llToolbarContainer = (LinearLayout) findView(R.id.ll_tool_container);
        llTBLikeContainer = (LinearLayout) findView(R.id.ll_tool_like_container);
        llTBCollectContainer = (LinearLayout) findView(R.id.ll_tool_collect_container);
        llTBShareContainer = (LinearLayout) findView(R.id.ll_tool_share_container);
        ivTBLikeMarker = (ImageView) findView(R.id.iv_tool_like_marker);
        ivTBCollectMarker = (ImageView) findView(R.id.iv_tool_collect_marker);
        ivTBShareMarker = (ImageView) findView(R.id.iv_tool_share_marker);
        tvTBLikeCount = (TextView) findView(R.id.tv_tool_like_count);
        tvTBCollectCount = (TextView) findView(R.id.tv_tool_collect_count);
        tvTBShareCount = (TextView) findView(R.id.tv_tool_share_count);
        btPublishComment = (Button) findView(R.id.tv_publish_comment);

        rlPreviewContainer = (RelativeLayout) findView(R.id.rl_preview_container);
        bannerMediaPreview = (Banner) findView(R.id.banner_image_preview);
        tvIndicator = (TextView) findView(R.id.tv_indicator);

        rlUserContainer = (RelativeLayout) findView(R.id.rl_user_container);
        ivUserAvatar = (ImageView) findView(R.id.iv_user_avatar);
        tvUserName = (TextView) findView(R.id.tv_user_name);
        rvServiceGrade = (RatingView) findView(R.id.rating_grade);
        ibConcern = (ImageButton) findView(R.id.ib_concern);

        llGradeDetailContainer = (LinearLayout) findView(R.id.ll_grade_detail_container);
        tvContent = (ExtensibleTextView2) findView(R.id.etv_content);

        rlProductContainer = (RelativeLayout) findView(R.id.rl_product_container);
        ivProductCover = (ImageView) findView(R.id.iv_product_cover);
        tvProductName = (TextView) findView(R.id.tv_product_name);
        tvProductScore = (TextView) findView(R.id.tv_product_score);
        tvProductTicket = (TextView) findView(R.id.tv_product_ticket);
        tvProductLocation = (TextView) findView(R.id.tv_product_location);
        tvProductCommentCount = (TextView) findView(R.id.tv_product_comment_count);
        rvProductGrade = (RatingView) findView(R.id.rating_product_grade);

        tvMoreComment = (TextView) findView(R.id.tv_more_comment);
        llCommentContainer = (LinearLayout) findView(R.id.ll_comment_container);

        // Title text and divider start invisible and are revealed either by scrolling or at once
        // in the no-image branch of updateMediaPreview.
        tvTitleText.setAlpha(0f);
        vDivider.setAlpha(0f);

        // Every view registered here is dispatched by id in onClick.
        ibTitleBack.setOnClickListener(this);
        ibTitleShare.setOnClickListener(this);
        ibConcern.setOnClickListener(this);
        ivUserAvatar.setOnClickListener(this);
        tvUserName.setOnClickListener(this);
        rlProductContainer.setOnClickListener(this);
        tvMoreComment.setOnClickListener(this);
        llTBLikeContainer.setOnClickListener(this);
        llTBCollectContainer.setOnClickListener(this);
        llTBShareContainer.setOnClickListener(this);
        btPublishComment.setOnClickListener(this);
    }

    @Override
    protected void initializeData() {
        // The presenter parses the extras and answers through the update and show callbacks of
        // this view.
        presenter.initializeExtra(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities started by the presenter go back to it, so it can refresh state
        // after login, commenting and similar flows.
        presenter.handleActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void closeActivity() {
        // Called by the presenter when it has decided to close the screen.
        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so whether and how the screen closes, and with what
        // result, is left to the presenter.
        presenter.closeWithResult(this);
    }

    @Override
    public void finish() {
        // Posted before super.finish so that every exit path, back press or closeActivity alike,
        // tells other screens to refresh this review.
        presenter.postRefreshSingleDataEventBus();
        super.finish();
    }

    @Override
    public void onClick(View v) {
        // Each branch forwards to the presenter; the title share button and the toolbar share
        // container share one handler.
        if (v.getId() == R.id.ib_title_back) {

            onBackPressed();
        } else if (v.getId() == R.id.ib_title_share || v.getId() == R.id.ll_tool_share_container) {

            presenter.handleShareReviewAction();
        } else if (v.getId() == R.id.iv_user_avatar || v.getId() == R.id.tv_user_name || v.getId() == R.id.tv_create_time) {

            presenter.launchReviewAuthorHomePageActivity();
        } else if (v.getId() == R.id.ib_concern) {

            presenter.handleUserConcernAction();
        } else if (v.getId() == R.id.rl_product_container) {

            presenter.handleRelatedProductAction(this);
        } else if (v.getId() == R.id.tv_more_comment) {

            presenter.launchAllComment(this);
        } else if (v.getId() == R.id.ll_tool_like_container) {

            presenter.handleReviewLikeAction();
        } else if (v.getId() == R.id.ll_tool_collect_container) {

            presenter.handleReviewCollectAction();
        } else if (v.getId() == R.id.tv_publish_comment) {

            presenter.handleComment(this);
        }
    }

    @Override
    public void updateMediaPreview(boolean isNeedShow, List<String> images) {
        // The banner is used only when the flag is set and the list has at least one URL; a null
        // or empty list falls to the no-image layout.
        if (isNeedShow && images != null && !images.isEmpty()) {

            // The fade listener is attached only in this branch, so the title never changes style
            // on scroll when there are no images.
            nScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    updateTitleStyle(v, scrollX, scrollY, oldScrollX, oldScrollY);
                }
            });

            bannerMediaPreview.setImages(images);
            bannerMediaPreview.setBannerStyle(0);
            bannerMediaPreview.setOffscreenPageLimit(2);
            bannerMediaPreview.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {

                    // The cast holds because the banner was given the List<String> of image URLs.
                    GlideImageUtil.loadNormalImageFromInternet((String) path, imageView);
                }
            });
            bannerMediaPreview.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {

                }
            });
            // start is called last so the loader and listener set above are in place when the
            // first page is shown.
            bannerMediaPreview.start();
        } else {

            // Without images the preview area is removed entirely.
            rlPreviewContainer.setVisibility(View.GONE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nScroll.getLayoutParams();
            // The scroll content is placed below the title bar instead of under it, since there is
            // no banner for a transparent title to sit over.
            params.addRule(RelativeLayout.BELOW, R.id.layout_title);

            // Puts the title into the same opaque state updateTitleStyle reaches once fully
            // scrolled.
            flTitleContainer.setBackgroundColor(Color.WHITE);
            tvTitleText.setAlpha(1f);
            vDivider.setAlpha(1f);
            ibTitleBack.setImageResource(R.drawable.ic_detail_title_back_2);
            ibTitleShare.setImageResource(R.drawable.ic_detail_title_share_2);
            setupDarkStatusBarUI();
        }
    }

    @Override
    public void updateMediaPreviewIndicator(boolean isSupport, int current, int total) {
        if (isSupport) {

            // For example current 2 and total 5 give "2/5".
            final String indicator = new StringBuilder().append(current).append("/").append(total).toString();
            tvIndicator.setText(indicator);
            tvIndicator.setVisibility(View.VISIBLE);
        } else {

            tvIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateUserAvatar(String avatar) {
        if (TextUtils.isEmpty(avatar)) {

            // An empty or null URL loads the bundled default avatar instead.
            GlideImageUtil.loadCircleImageFromResource(R.drawable.ic_avatar_default, ivUserAvatar);
        } else {

            GlideImageUtil.loadCircleImageFromInternet(avatar, ivUserAvatar);
        }
    }

    @Override
    public void updateUserName(String userName) {
        if (TextUtils.isEmpty(userName)) {

            tvUserName.setText("");
        } else {

            tvUserName.setText(userName);
        }
    }

    @Override
    public void updateUserConcernInfo(boolean isSupport, boolean isConcerned) {
        if (isSupport) {

            // Selected state marks whether the viewer already follows the author; the button is
            // hidden entirely when the presenter does not support following.
            ibConcern.setSelected(isConcerned);
            ibConcern.setVisibility(View.VISIBLE);
        } else {

            ibConcern.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateServiceGrade(float grade) {

        rvServiceGrade.setRating(grade);
    }

    @Override
    public void updateGradeDetail(float proGrade, float envGrade, float cosGrade) {

        // Each sub-grade is mapped to a small grade icon by ReviewUtils, and to a text resource
        // further down.
        Drawable proGradeDrawable = getResources().getDrawable(ReviewUtils.getServiceGradeSmallResByEval(proGrade));
        Drawable envGradeDrawable = getResources().getDrawable(ReviewUtils.getServiceGradeSmallResByEval(envGrade));
        Drawable cosGradeDrawable = getResources().getDrawable(ReviewUtils.getServiceGradeSmallResByEval(cosGrade));

        // Bounds are set by hand because setCompoundDrawables draws with the bounds as given;
        // without them the icons would not appear at their intrinsic size.
        proGradeDrawable.setBounds(0, 0, proGradeDrawable.getIntrinsicWidth(), proGradeDrawable.getIntrinsicHeight());
        envGradeDrawable.setBounds(0, 0, envGradeDrawable.getIntrinsicWidth(), envGradeDrawable.getIntrinsicHeight());
        cosGradeDrawable.setBounds(0, 0, cosGradeDrawable.getIntrinsicWidth(), cosGradeDrawable.getIntrinsicHeight());

        // Relies on the grade container's first three children being TextViews in the order
        // professional, environment, cost.
        TextView tvProGradeDetail = (TextView) llGradeDetailContainer.getChildAt(0);
        tvProGradeDetail.setCompoundDrawables(proGradeDrawable, null, null, null);
        tvProGradeDetail.setText(ReviewUtils.getProGradeTextResByEval(proGrade));

        TextView tvEnvGradeDetail = (TextView) llGradeDetailContainer.getChildAt(1);
        tvEnvGradeDetail.setCompoundDrawables(envGradeDrawable, null, null, null);
        tvEnvGradeDetail.setText(ReviewUtils.getEnvGradeTextResByEval(envGrade));

        TextView tvCosGradeDetail = (TextView) llGradeDetailContainer.getChildAt(2);
        tvCosGradeDetail.setCompoundDrawables(cosGradeDrawable, null, null, null);
        tvCosGradeDetail.setText(ReviewUtils.getCosGradeTextResByEval(cosGrade));
    }

    @Override
    public void updateContent(String content) {
        // Null or empty content hides the text view rather than leaving a blank gap.
        if (TextUtils.isEmpty(content)) {

            tvContent.setText("");
            tvContent.setVisibility(View.GONE);
        } else {

            tvContent.setText(content);
            tvContent.setVisibility(View.VISIBLE);

            // Expand/collapse options are set before setOriginalText, which is given the full text
            // to collapse at six lines.
            tvContent.initWidth(tvContent.getWidth());
            tvContent.setMaxLines(6);
            tvContent.setHasAnimation(true);
            tvContent.setCloseInNewLine(true);
            tvContent.setOpenSuffixColor(getResources().getColor(R.color._ff333333));
            tvContent.setCloseSuffixColor(getResources().getColor(R.color._ff333333));
            tvContent.setOriginalText(content);
        }
    }

    @Override
    public void updateProductCover(String cover) {
        if (TextUtils.isEmpty(cover)) {

            // A missing cover falls back to the bundled default image with the same rounded crop.
            GlideImageUtil.loadRoundImageFromResource(R.drawable.bg_default_95dp, ImageView.ScaleType.CENTER_CROP, ivProductCover);
        } else {

            GlideImageUtil.loadRoundImageFromInternet(cover, ImageView.ScaleType.CENTER_CROP, ivProductCover);
        }
    }

    @Override
    public void updateProductName(String productName) {
        if (TextUtils.isEmpty(productName)) {

            tvProductName.setText("");
        } else {

            tvProductName.setText(productName);
        }
    }

    @Override
    public void updateProductGrade(float grade) {

        rvProductGrade.setRating(grade);
        // Two decimals, for example 4.5 gives "4.50分"; Locale.CHINA keeps the decimal separator a
        // dot.
        tvProductScore.setText(String.format(Locale.CHINA, "%.2f分", grade));
    }

    @Override
    public void updateProductTicket(float ticket) {

        // The price is prefixed with the yuan sign; CommonUtils decides how the number is
        // formatted.
        String priceText = "¥" + CommonUtils.formatFloatNumber(ticket);
        tvProductTicket.setText(priceText);
    }

    @Override
    public void updateProductAddress(String address) {

        // StringBuilder appends the text "null" for a null address, so the label is always shown.
        final String addressText = new StringBuilder().append(getResources().getString(R.string.text_address)).append(address).toString();
        tvProductLocation.setText(addressText);
    }

    @Override
    public void updateProductCommentCount(int commentCount) {

        String commentCountText = CommonUtils.getCountStr(this, commentCount);
        tvProductCommentCount.setText(commentCountText);
    }

    @Override
    public void updateReviewLikeInfo(boolean isLike, int likeCount) {

        // The same CommonUtils formatter is used for the like, collect and share counts in the
        // toolbar.
        String likeCountText = CommonUtils.formatBigNumber(likeCount);
        ivTBLikeMarker.setSelected(isLike);
        tvTBLikeCount.setText(likeCountText);
    }


    @Override
    public void updateReviewCollectInfo(boolean isCollect, int collectCount) {

        String collectCountText = CommonUtils.formatBigNumber(collectCount);
        ivTBCollectMarker.setSelected(isCollect);
        tvTBCollectCount.setText(collectCountText);
    }

    @Override
    public void updateShareInfo(int shareCount) {

        String shareCountText = CommonUtils.formatBigNumber(shareCount);
        tvTBShareCount.setText(shareCountText);
    }

    @Override
    public void updateCommentData(int totalCount, List<CommentBean> comments) {
        // The preview is built only if the total is positive and the list has entries; otherwise
        // an empty-state placeholder replaces any rows.
        if (totalCount > 0 && comments != null && !comments.isEmpty()) {

            // For example a total of 12 gives the view-more string followed by "(12)".
            StringBuilder sb = new StringBuilder(getString(R.string.text_view_more))
                    .append("(").append(totalCount).append(")");

            tvMoreComment.setText(sb);
            tvMoreComment.setVisibility(View.VISIBLE);

            // item
            CommentBean comment;
            View item;
            ImageView ivCommentAvatar;
            TextView tvCommentName, tvCreateTime;
            LinearLayout llCommentLikeContainer, llReplyHeaderContainer;
            EmoticonTextView tvCommentContent, tvReplyContent;
            TextView tvMoreReply;

            // cur time stamp
            long curTime = System.currentTimeMillis();

            // remove
            llCommentContainer.removeAllViews();


            for (int i = 0; i < comments.size(); i++) {
                // Final copy of the index for the anonymous listeners; the presenter uses it to
                // find the comment in its own list.
                final int temp = i;

                comment = comments.get(i);

                // init
                item = getLayoutInflater().inflate(R.layout.layout_review_detail_comment, null);

                // 获取所有控件
                ivCommentAvatar = (ImageView) item.findViewById(R.id.iv_comment_avatar);
                tvCommentName = (TextView) item.findViewById(R.id.tv_comment_name);
                tvCreateTime = (TextView) item.findViewById(R.id.tv_comment_create_time);
                llCommentLikeContainer = (LinearLayout) item.findViewById(R.id.ll_comment_like_container);
                tvCommentContent = (EmoticonTextView) item.findViewById(R.id.tv_comment_content);
                // Each emoticon view gets its own filter so emoticon codes in the text are
                // rendered.
                tvCommentContent.addEmoticonFilter(new CustomFilter());

                llReplyHeaderContainer = (LinearLayout) item.findViewById(R.id.ll_reply_container);
                ImageView ivReplyAvatar = (ImageView) item.findViewById(R.id.iv_reply_avatar);
                TextView tvReplyName = (TextView) item.findViewById(R.id.tv_reply_name);
                TextView tvReplyTime = (TextView) item.findViewById(R.id.tv_reply_create_time);
                LinearLayout llReplyLikeContainer = (LinearLayout) item.findViewById(R.id.ll_reply_like_container);
                tvReplyContent = (EmoticonTextView) item.findViewById(R.id.tv_reply_content);
                tvReplyContent.addEmoticonFilter(new CustomFilter());
                tvMoreReply = (TextView) item.findViewById(R.id.tv_more_reply);

                // 复写数据
                GlideImageUtil.loadCircleImageFromInternet(comment.getAvatar(), ivCommentAvatar);

                tvCommentName.setText(comment.getUser_name());
                // Creation time is in seconds; the long literal makes the multiply to milliseconds
                // happen in long arithmetic.
                tvCreateTime.setText(CommonUtils.getDurationTimeStr(this, curTime, comment.getCreate_time() * 1000L));

                // The like container holds the like icon at child 0 and the count text at child 1;
                // updateSingleCommentData relies on the same layout.
                llCommentLikeContainer.getChildAt(0).setSelected(comment.isLike());
                ((TextView) llCommentLikeContainer.getChildAt(1)).setText(String.valueOf(comment.getLike()));

                llCommentLikeContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.handleCommentLikeAction(temp);
                    }
                });

                tvCommentContent.setText(comment.getContent());


                // Only the first reply is previewed, and only when the reply count is positive and
                // the reply list is not empty.
                if (comment.getReply_count() > 0 && comment.getReplies() != null && !comment.getReplies().isEmpty()) {

                    ReplyBean reply = comment.getReplies().get(0);

                    GlideImageUtil.loadCircleImageFromInternet(reply.getAvatar(), ivReplyAvatar);

                    tvReplyName.setText(reply.getUser_name());
                    tvReplyTime.setText(CommonUtils.getDurationTimeStr(this, curTime, reply.getCreate_time() * 1000L));

                    llReplyLikeContainer.getChildAt(0).setSelected(reply.isLike());
                    ((TextView) llReplyLikeContainer.getChildAt(1)).setText(String.valueOf(reply.getLike()));

                    llReplyLikeContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The comment's index is passed, not a reply index, so the presenter
                            // works on the previewed first reply of that comment.
                            presenter.handleReplyLikeAction(temp);
                        }
                    });

                    tvReplyContent.setText(reply.getContent());

                    // replaceAll takes a regex, so the braces are escaped; with reply_count 8 the
                    // {count} placeholder becomes "8".
                    tvMoreReply.setText(getString(R.string.text_detail_more_reply_tips)
                            .replaceAll("\\{count\\}", String.valueOf(comment.getReply_count())));
                    tvMoreReply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            presenter.launchAllReply(ReviewDetailActivity.this, temp);
                        }
                    });

                    llReplyHeaderContainer.setVisibility(View.VISIBLE);
                } else {

                    // The reply views stay in the row while hidden, so updateSingleReplyData can
                    // still find them by id.
                    llReplyHeaderContainer.setVisibility(View.GONE);
                }

                // add
                llCommentContainer.addView(item);
            }
        } else {
            // Empty state: the view-more link is hidden and a centred icon-over-text placeholder
            // is built in code.
            tvMoreComment.setVisibility(View.GONE);
            llCommentContainer.removeAllViews();

            // empty
            TextView empty = new TextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.h_16);
            empty.setLayoutParams(params);
            empty.setGravity(Gravity.CENTER);

            Drawable top = getResources().getDrawable(R.drawable.ic_detail_comment_empty);
            top.setBounds(0, 0, top.getIntrinsicWidth(), top.getIntrinsicHeight());

            empty.setCompoundDrawables(null, top, null, null);
            empty.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.h_10));
            // The dimension is already in pixels, so COMPLEX_UNIT_PX stops it from being scaled a
            // second time.
            empty.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t_12));
            empty.setTextColor(getResources().getColor(R.color._ff999999));
            empty.setText(getResources().getString(R.string.text_detail_comment_empty_tips));

            // add
            llCommentContainer.addView(empty);
        }
    }

    @Override
    public void updateProductVisible(boolean visible) {

        rlProductContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateSingleCommentData(int position, boolean isLike, int likeCount) {

        // Positions outside the current rows are ignored.
        if (llCommentContainer.getChildCount() > 0 && position >= 0 && position < llCommentContainer.getChildCount()) {

            // Only the like icon and count of that row are changed; the rest of the row is not
            // rebuilt.
            LinearLayout llCommentLikeContainer = (LinearLayout) llCommentContainer.getChildAt(position).findViewById(R.id.ll_comment_like_container);
            llCommentLikeContainer.getChildAt(0).setSelected(isLike);
            ((TextView) llCommentLikeContainer.getChildAt(1)).setText(String.valueOf(likeCount));
        }
    }

    @Override
    public void updateSingleReplyData(int position, boolean isLike, int likeCount) {

        if (llCommentContainer.getChildCount() > 0 && position >= 0 && position < llCommentContainer.getChildCount()) {

            // Same lookup as for comments, but on the reply like container inside the row at that
            // position.
            LinearLayout llReplyLikeContainer = (LinearLayout) llCommentContainer.getChildAt(position).findViewById(R.id.ll_reply_like_container);
            llReplyLikeContainer.getChildAt(0).setSelected(isLike);
            ((TextView) llReplyLikeContainer.getChildAt(1)).setText(String.valueOf(likeCount));
        }
    }

    @Override
    public void showShareOptionDialog(boolean isReportEnable, boolean isDeleteEnable) {
        // A new dialog is built on each call: copy is on, download is off, and delete and report
        // follow the presenter's flags.
        new ShareOptionDialog2.Builder()
                .setTitleRes(R.string.text_share_with_friend)
                .cancelOutside(true)
                .clickDismiss(true)
                .copyEnable(true)
                .downloadEnable(false)
                .deleteEnable(isDeleteEnable)
                .reportEnable(isReportEnable)
                .setOnShareOptionClickListener(new ShareOptionDialog2.SimpleShareOptionClickListener() {
                    @Override
                    public void onWechatFriend() {
                        // Each callback calls super first, then hands the share target to the
                        // presenter with this activity as context.
                        super.onWechatFriend();

                        presenter.handleShareReview2Wechat(ReviewDetailActivity.this);
                    }

                    @Override
                    public void onWechatMoment() {
                        super.onWechatMoment();

                        presenter.handleShareReview2WechatMoment(ReviewDetailActivity.this);
                    }

                    @Override
                    public void onQQFriend() {
                        super.onQQFriend();

                        presenter.handleShareReview2QQ(ReviewDetailActivity.this);
                    }

                    @Override
                    public void onQQZone() {
                        super.onQQZone();

                        presenter.handleShareReview2QQZone(ReviewDetailActivity.this);
                    }


                    @Override
                    public void onCopy() {
                        super.onCopy();

                        presenter.handleCopyReviewLink(ReviewDetailActivity.this);
                    }

                    @Override
                    public void onCollect() {
                        super.onCollect();

                        // Collecting from the dialog goes through the same presenter action as the
                        // toolbar collect button.
                        presenter.handleReviewCollectAction();
                    }

                    @Override
                    public void onReport() {
                        super.onReport();

                        presenter.launchInformant(ReviewDetailActivity.this);
                    }
                })
                .build()
                .show(getSupportFragmentManager());
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void toastMessage(@StringRes int messageRes) {
        ToastUtils.showShort(messageRes);
    }

    @Override
    public void toastMessage(String message) {

        // Null or empty messages are dropped instead of showing a blank toast.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(message);
        }
    }

    /**
     * 更新title的样式(颜色、透明度等)
     *
     * @param v          NestedScrollView
     * @param scrollX    目标X
     * @param scrollY    目标Y
     * @param oldScrollX 当前X
     * @param oldScrollY 当前Y
     */
    private void updateTitleStyle(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

        // Fading applies only while the banner is visible.
        if (bannerMediaPreview.getVisibility() == View.VISIBLE) {

            // 最终高度
            int vTop = bannerMediaPreview.getHeight() >> 1;
            int max = vTop - flTitleContainer.getHeight();

            // At the very top the bar returns to transparent with the _1 icons and light status
            // bar, and the flag is cleared so the _2 icons are set again on the next scroll.
            if (scrollY == 0) {

                flTitleContainer.setBackgroundColor(Color.TRANSPARENT);
                ibTitleBack.setImageResource(R.drawable.ic_detail_title_back_1);
                ibTitleShare.setImageResource(R.drawable.ic_detail_title_share_1);
                tvTitleText.setAlpha(0f);
                vDivider.setAlpha(0f);
                setupLightStatusBarUI();

                off_top = false;
            } else if (scrollY > 0) {

                // If max is zero or below, any positive scroll takes this branch, so the division
                // below never runs with a zero divisor.
                if (scrollY >= max) {

                    flTitleContainer.setBackgroundColor(Color.WHITE);
                    tvTitleText.setAlpha(1f);
                    vDivider.setAlpha(1f);
                    setupDarkStatusBarUI();
                } else {

                    // Continuing the example, scrollY 75 gives alpha 0.5, so the background alpha
                    // is 127 and the text and divider are half visible.
                    float alpha = (float) scrollY / (float) max;
                    int alphaInt = (int) (alpha * 255f);
                    flTitleContainer.setBackgroundColor(Color.argb(alphaInt, 255, 255, 255));
                    tvTitleText.setAlpha(alpha);
                    vDivider.setAlpha(alpha);
                }

                // Icons are swapped only once after leaving the top, not on every scroll event.
                if (!off_top) {

                    ibTitleBack.setImageResource(R.drawable.ic_detail_title_back_2);
                    ibTitleShare.setImageResource(R.drawable.ic_detail_title_share_2);
                    off_top = true;
                }
            }
        }
    }

    /**
     * True once the _2 icons are set after scrolling away from the top; cleared when scrollY
     * returns to 0.
     */
    private boolean off_top;
}
