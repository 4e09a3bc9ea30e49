/*
 * Binds browse-history rows of five entity kinds (mood, product, review, video, article) through
 * BaseMultiItemQuickAdapter, which picks each row's layout from the item type code registered in
 * the constructor. Every bind goes through convert: on the first bind it sets up shared state (the
 * reference time for relative timestamps and the masked rounded-corner Glide transform). It then
 * sets the type label's visibility, casts the item to its concrete entity and runs that type's
 * update helpers. Last come the multi-select and swipe-to-delete state that every row shares.
 * Label visibility and multi-select mode are adapter-wide flags set by the owner, and they reach a
 * row only when it is next bound.
 */
package com.talrario.module_personal_center.activity.browse;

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

/**
 * 说明：浏览记录的适配器
 */
public class BrowseRecordAdapter extends BaseMultiItemQuickAdapter<BaseLogicBean, BaseViewHolder> {

    private final String TAG = BrowseRecordAdapter.class.getSimpleName();

    /**
     * Reference time in milliseconds for every relative timestamp; it is set on the first bind and
     * never refreshed, so all rows measure their age against the same moment, e.g. a row created
     * 120 seconds before that moment still reads as 120 seconds old on later rebinds.
     */
    private long currMillis;

    /**
     * Rounded-corner Glide transform with a mask in the _40000000 colour, built once in convert
     * and shared by the cover loads, including the placeholder loads that go through
     * loadImageFromResource.
     */
    private GlideRoundTransform transformation;
    //是否显示标签
    private boolean labelMode = false;
    //是否是多选模式
    private boolean selectorMode = false;
    //是否启用删除按钮
    private boolean deleteEnable = false;

    /**
     * Guards the one-time setup at the top of convert; it becomes true after the first bind and is
     * never reset.
     */
    private boolean isInit = false;

    /**
     * Registers one layout per BaseOptTypeEnum code; the library inflates by each item's
     * getItemType, and convert branches on the same five codes, so a new entity kind needs both an
     * entry here and a branch there.
     */
    BrowseRecordAdapter(List<BaseLogicBean> data) {
        super(data);
        addItemType(BaseOptTypeEnum.MOOD.getCode(), R.layout.layout_browse_record_mood_item);
        addItemType(BaseOptTypeEnum.PRODUCT.getCode(), R.layout.layout_browse_record_scenic_item);
        addItemType(BaseOptTypeEnum.REVIEW.getCode(), R.layout.layout_browse_record_review_item);
        addItemType(BaseOptTypeEnum.ARTICLE.getCode(), R.layout.layout_browse_record_article_item);
        addItemType(BaseOptTypeEnum.VIDEO.getCode(), R.layout.layout_browse_record_video_item);
    }

    //设置类型标签是否显示
    public void setLabelVisible(boolean isVisible) {
        // Only stored here; updateTypeLabelVisible and updateReviewLayout read it when a row is
        // next bound.
        labelMode = isVisible;
    }

    /**
     * 设置是否是多选模式
     *
     * @param isSelector true 是多选模式
     */
    public void setSelectorMode(boolean isSelector) {
        selectorMode = isSelector;
        // Swipe-to-delete is always the inverse of multi-select, so a row can't be swiped open
        // while selections are made; both flags reach the views only when rows are rebound through
        // convert.
        deleteEnable = !isSelector;
    }

    public boolean isSelectorMode() {
        return selectorMode;
    }

    /**
     * Fills one recycled row, so every helper sets both the shown and the hidden state of its
     * views; otherwise a row would keep values from the item it showed before. After the per-type
     * updates it applies delete, multi-select and selection state, then registers rl_root, ll_like
     * and iv_delete as child-click targets, which the owner handles through the adapter's
     * item-child click listener.
     */
    @Override
    protected void convert(BaseViewHolder holder, BaseLogicBean item) {
        // The setup runs on the first bind instead of in the constructor because it needs
        // mContext, and the constructor takes no context.
        if (!isInit) {
            currMillis = System.currentTimeMillis();
            transformation = new GlideRoundTransform.Builder(mContext)
                    .setMask(true)
                    .setMaskColor(R.color._40000000)
                    .build();
            isInit = true;
        }
        //更新类型标签的可见性
        updateTypeLabelVisible(holder, item);
        //根据数据的实体类型，更新数据
        if (item.getItemType() == BaseOptTypeEnum.MOOD.getCode()) {
            // The cast relies on items that report MOOD's code being MoodEntity instances; any
            // other class with that code would throw ClassCastException here.
            MoodEntity moodEntity = (MoodEntity) item;
            //更新封面
            updateMoodCover(holder, moodEntity);
            //更新关联行程
            updateMoodRelateJourney(holder, moodEntity);
            //更新内容
            updateMoodContent(holder, moodEntity);
            //更新地点
            updateMoodLocation(holder, moodEntity);
            //更新用户头像
            updateMoodUserAvatar(holder, moodEntity);
            //更新用户名
            updateMoodUserName(holder, moodEntity);
            //更新创建时间
            updateMoodCreateTime(holder, moodEntity);
            //更新评论数量
            updateMoodCommentCount(holder, moodEntity);
            //更新点赞信息
            updateMoodLikeInfo(holder, moodEntity);
        } else if (item.getItemType() == BaseOptTypeEnum.PRODUCT.getCode()) {
            // Product rows set only cover, name, rating, ticket price, location and comment count;
            // they get no author, time or like fields.
            ProductEntity moodEntity = (ProductEntity) item;
            //更新封面
            updateProductCover(holder, moodEntity);
            //更新名字
            updateProductName(holder, moodEntity);
            //更新产品等级
            updateProductGrade(holder, moodEntity);
            //更新产品门票
            updateProductTicket(holder, moodEntity);
            //更新产品的地点
            updateProductLocation(holder, moodEntity);
            //更新产品评论数
            updateProductCommentCount(holder, moodEntity);
        } else if (item.getItemType() == BaseOptTypeEnum.REVIEW.getCode()) {
            // updateReviewLayout must run first, because it arranges location, grade and the
            // like/comment bar from whether an image list exists; updateReviewCover then repeats
            // the same check for the cover itself.
            ReviewEntity reviewEntity = (ReviewEntity) item;
            //更新攻略布局
            updateReviewLayout(holder, reviewEntity);
            //更新封面
            updateReviewCover(holder, reviewEntity);
            //更新内容
            updateReviewContent(holder, reviewEntity);
            //更新等级
            updateReviewGrade(holder, reviewEntity);
            //更新产品的地点
            updateReviewLocation(holder, reviewEntity);
            //更新创建时间
            updateReviewCreateTime(holder, reviewEntity);
            //更新用户头像
            updateReviewUserAvatar(holder, reviewEntity);
            //更新用户名
            updateReviewUserName(holder, reviewEntity);
            //更新评论数量
            updateReviewCommentCount(holder, reviewEntity);
            //更新点赞信息
            updateReviewLikeInfo(holder, reviewEntity);
        } else if (item.getItemType() == BaseOptTypeEnum.VIDEO.getCode()) {
            // Video rows take the cover from the video URL rather than an image list, and put the
            // title into the content view.
            VideoEntity videoEntity = (VideoEntity) item;
            //更新视频封面
            updateVideoCover(holder, videoEntity);
            //更新视频内容
            updateVideoContent(holder, videoEntity);
            //更新地点
            updateVideoLocation(holder, videoEntity);
            //更新用户头像
            updateVideoUserAvatar(holder, videoEntity);
            //更新用户名
            updateVideoUserName(holder, videoEntity);
            //更新创建时间
            updateVideoCreateTime(holder, videoEntity);
            //更新评论数量
            updateVideoCommentCount(holder, videoEntity);
            //更新点赞信息
            updateVideoLikeInfo(holder, videoEntity);
        } else if (item.getItemType() == BaseOptTypeEnum.ARTICLE.getCode()) {
            // Article rows use only cover, title, browse count and time, skipping the author,
            // location, comment and like helpers.
            ArticleEntity articleEntity = (ArticleEntity) item;
            //更新封面
            updateArticleCover(holder, articleEntity);
            //更新标题
            updateArticleTitle(holder, articleEntity);
            //更新浏览数量
            updateArticleBrowseCount(holder, articleEntity);
            //更新创建时间
            updateArticleCreateTime(holder, articleEntity);
        }
        //更新删除按钮的可用性
        updateDeleteEnable(holder, item);
        //更新多选模式
        updateMultipleMode(holder, item);
        //更新被选中状态
        updateItemSelectStatus(holder, item);
        //设置子控件的监听
        //父布局
        holder.addOnClickListener(R.id.rl_root);
        //点赞
        holder.addOnClickListener(R.id.ll_like);
        //删除
        holder.addOnClickListener(R.id.iv_delete);
    }

    /***************************日记视图更新**************************************/
    //更新日记封面
    private void updateMoodCover(BaseViewHolder holder, MoodEntity moodEntity) {
        ImageView ivCover = holder.getView(R.id.iv_cover);
        // Only the first image is used; a null or empty list loads the default picture through the
        // same transform, so a recycled row never keeps an old cover.
        if (moodEntity.getImage_list() != null && moodEntity.getImage_list().size() > 0) {
            GlideImageUtil.loadImageFromInternet(moodEntity.getImage_list().get(0), R.drawable.bg_picture_default,
                    ivCover, transformation);
        } else {
            GlideImageUtil.loadImageFromResource(R.drawable.bg_picture_default, ivCover, transformation);
        }
    }

    //更新日记关联行程
    private void updateMoodRelateJourney(BaseViewHolder holder, MoodEntity moodEntity) {
        TextView tvContent = holder.getView(R.id.tv_content);
        TextView tvRelateJourney = holder.getView(R.id.tv_relate_journey);
        if (moodEntity.isRelateJourney()) {
            StringBuilder journeyStr = new StringBuilder();
            journeyStr.append(moodEntity.getJourney_departure_city())
                    .append("——")
                    .append(moodEntity.getJourney_end_city())
                    .append("\u3000")
                    .append(TimeUtils.date2String(new Date(moodEntity.getJourney_departure_date() * 1000L), "MM-dd"))
                    .append(mContext.getString(R.string.text_destination));
            tvRelateJourney.setText(journeyStr);
            tvRelateJourney.setVisibility(View.VISIBLE);
            // With the journey line shown, the content moves below it instead of top-aligning with
            // the cover; ALIGN_TOP must be removed because recycled params may still carry it from
            // the other branch.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvContent.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.ALIGN_TOP);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.tv_relate_journey);
        } else {
            // Reverse of the branch above: drop BELOW and align the content's top with the cover
            // again, so the two rules are never set together.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvContent.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.BELOW);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_cover);
            tvRelateJourney.setVisibility(View.GONE);
        }
    }

    //更新日记内容
    private void updateMoodContent(BaseViewHolder holder, MoodEntity moodEntity) {
        TextView tvContent = holder.getView(R.id.tv_content);
        // Empty or null content clears the text and collapses the view with GONE, so no blank gap
        // remains.
        if (!TextUtils.isEmpty(moodEntity.getContent())) {
            tvContent.setText(moodEntity.getContent());
            tvContent.setVisibility(View.VISIBLE);
        } else {
            tvContent.setText("");
            tvContent.setVisibility(View.GONE);
        }
    }

    //更新日记的地点信息
    private void updateMoodLocation(BaseViewHolder holder, MoodEntity moodEntity) {
        TextView tvLabel = holder.getView(R.id.tv_label);
        TextView tvLocation = holder.getView(R.id.tv_location);
        StringBuilder location = new StringBuilder();
        //1.更新位置
        if (!TextUtils.isEmpty(moodEntity.getCity())) {
            // Joins city and place with a middle dot, e.g. city X with place Y gives "X·Y" and
            // city X without a place gives just "X"; a place without a city is not shown.
            location.append(moodEntity.getCity()).append(TextUtils.isEmpty(moodEntity.getPlace()) ? "" :
                    "·" + moodEntity.getPlace());
            // This runs after updateTypeLabelVisible, so for a mood with a city it decides the
            // label's final state: compound drawables cleared, travel-note text, visible.
            tvLabel.setCompoundDrawables(null, null, null, null);
            tvLabel.setText(R.string.text_travel_note);
            tvLabel.setVisibility(View.VISIBLE);
            tvLocation.setText(location);
            tvLocation.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the location's space in the layout; the old text
            // stays but isn't drawn.
            tvLocation.setVisibility(View.INVISIBLE);
        }
    }

    //更新日记用户头像
    private void updateMoodUserAvatar(BaseViewHolder holder, MoodEntity moodEntity) {
        ImageView ivUserAvatar = holder.getView(R.id.iv_user_avatar);
        if (!TextUtils.isEmpty(moodEntity.getAvatar())) {
            // Both paths use the circle loader, so the default avatar is cropped the same way as a
            // loaded one and replaces a recycled row's previous image.
            GlideImageUtil.loadCircleImageFromInternet(moodEntity.getAvatar(), ivUserAvatar);
        } else {
            GlideImageUtil.loadCircleImageFromResource(R.drawable.ic_avatar_default, ivUserAvatar);
        }
    }

    //更新日记用户名字
    private void updateMoodUserName(BaseViewHolder holder, MoodEntity moodEntity) {
        TextView tvUserName = holder.getView(R.id.tv_user_name);
        if (!TextUtils.isEmpty(moodEntity.getUser_name())) {
            tvUserName.setText(moodEntity.getUser_name());
        } else {
            tvUserName.setText("");
        }
    }

    //更新日记创建时间
    private void updateMoodCreateTime(BaseViewHolder holder, MoodEntity moodEntity) {
        TextView tvCreateTime = holder.getView(R.id.tv_create_time);
        // The text is built from create_time in seconds times 1000. A row whose create_time is
        // zero or negative shows the "just now" text.
        if (moodEntity.getCreate_time() > 0) {
            // Age is measured against the cached currMillis, not the live clock, e.g. create_time
            // 1,000,000 seconds becomes 1,000,000,000 ms before comparison.
            tvCreateTime.setText(CommonUtils.getDurationTimeStr(mContext, currMillis, moodEntity.getCreate_time() * 1000L));
        } else {
            tvCreateTime.setText(R.string.text_issue_just_now);
        }
    }

    //更新日记评论数
    private void updateMoodCommentCount(BaseViewHolder holder, MoodEntity moodEntity) {
        TextView tvComment = holder.getView(R.id.tv_comment_count);
        // getCountStr turns the raw count into display text with the context's resources; its
        // formatting rules live in CommonUtils.
        tvComment.setText(CommonUtils.getCountStr(mContext, moodEntity.getComment()));
    }

    //更新日记点赞信息
    private void updateMoodLikeInfo(BaseViewHolder holder, MoodEntity moodEntity) {
        ImageView ivLikeMarker = holder.getView(R.id.iv_like_marker);
        TextView tvLikeCount = holder.getView(R.id.tv_like_count);
        // The liked flag goes to the marker through setSelected, while the count is set
        // separately, so both come straight from the entity.
        ivLikeMarker.setSelected(moodEntity.isLike());
        tvLikeCount.setText(CommonUtils.getCountStr(mContext, moodEntity.getLike()));
    }

    //更新类型标签可见性
    private void updateTypeLabelVisible(BaseViewHolder holder, BaseLogicBean logicBean) {
        TextView tvMark = holder.getView(R.id.tv_label);
        // GONE rather than INVISIBLE, so a hidden label takes no space; the mood location and
        // review layout helpers that run later may change it again.
        tvMark.setVisibility(labelMode ? View.VISIBLE : View.GONE);
    }

    /******************************场景视图更新**********************************/

    //更新产品封面
    private void updateProductCover(BaseViewHolder holder, ProductEntity productEntity) {
        ImageView ivCover = holder.getView(R.id.iv_cover);
        // Same rule as mood covers: first image only, default picture through the transform when
        // the list is null or empty.
        if (productEntity.getImage_list() != null && productEntity.getImage_list().size() > 0) {
            GlideImageUtil.loadImageFromInternet(productEntity.getImage_list().get(0), R.drawable.bg_picture_default,
                    ivCover, transformation);
        } else {
            GlideImageUtil.loadImageFromResource(R.drawable.bg_picture_default, ivCover, transformation);
        }
    }

    //更新产品名字
    private void updateProductName(BaseViewHolder holder, ProductEntity productEntity) {
        TextView tvName = holder.getView(R.id.tv_name);
        // An empty name clears the text explicitly, so a recycled row never shows the previous
        // product's name.
        if (!TextUtils.isEmpty(productEntity.getName())) {
            tvName.setText(productEntity.getName());
        } else {
            tvName.setText("");
        }
    }

    //更新产品等级
    private void updateProductGrade(BaseViewHolder holder, ProductEntity productEntity) {
        RatingView ratingView = holder.getView(R.id.rv_grade);
        // total_score goes to the rating view unchanged; how it is drawn or rounded is up to
        // RatingView.
        ratingView.setRating(productEntity.getTotal_score());
    }

    //更新产品门票信息
    private void updateProductTicket(BaseViewHolder holder, ProductEntity productEntity) {
        TextView tvTicket = holder.getView(R.id.tv_ticket);
        String ticketStr = mContext.getString(R.string.text_ticket);
        // The price part starts with a space and the ￥ sign, e.g. ticket 80 gives " ￥80" (4
        // chars), so with a two-character label the label spans cover [0,2) and the price spans
        // cover [2,6).
        String price = " ￥" + productEntity.getTicket();
        SpannableString sb = new SpannableString(ticketStr + price);
        //门票两个字的样式
        AbsoluteSizeSpan sizeTicket = new AbsoluteSizeSpan(mContext.getResources()
                .getDimensionPixelSize(R.dimen.t_12), false);
        // The label part is grey at the t_12 size; the false flag on AbsoluteSizeSpan means the
        // size is in pixels, matching getDimensionPixelSize, and EXCLUSIVE_EXCLUSIVE keeps each
        // style inside its own range.
        sb.setSpan(sizeTicket,
                0,
                ticketStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorTicket = new ForegroundColorSpan(mContext.getResources().getColor(R.color._ff999999));
        sb.setSpan(colorTicket,
                0,
                ticketStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //价格的样式
        AbsoluteSizeSpan sizePrice = new AbsoluteSizeSpan(mContext.getResources()
                .getDimensionPixelSize(R.dimen.t_13), false);
        // The price part gets three spans over the same range: t_13 size, the _ffff301c colour and
        // bold.
        sb.setSpan(sizePrice,
                ticketStr.length(),
                ticketStr.length() + price.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorPrice = new ForegroundColorSpan(mContext.getResources().getColor(R.color._ffff301c));
        sb.setSpan(colorPrice,
                ticketStr.length(),
                ticketStr.length() + price.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        sb.setSpan(boldSpan,
                ticketStr.length(),
                ticketStr.length() + price.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTicket.setText(sb);
    }

    //更新产品地点
    private void updateProductLocation(BaseViewHolder holder, ProductEntity productEntity) {
        TextView tvLocation = holder.getView(R.id.tv_location);
        StringBuilder locationStr = new StringBuilder();
        // City first, then "·" and the address only when both are set, e.g. city X and address Z
        // give "X·Z"; without a city the view is GONE even if an address exists.
        if (!TextUtils.isEmpty(productEntity.getCity())) {
            locationStr.append(productEntity.getCity());
            if (!TextUtils.isEmpty(productEntity.getAddress())) {
                locationStr.append("·");
                locationStr.append(productEntity.getAddress());
            }
            tvLocation.setText(locationStr);
            tvLocation.setVisibility(View.VISIBLE);
        } else {
            tvLocation.setVisibility(View.GONE);
        }
    }

    //更新产品评论数量
    private void updateProductCommentCount(BaseViewHolder holder, ProductEntity productEntity) {
        TextView tvCommentCount = holder.getView(R.id.tv_comment_count);
        tvCommentCount.setText(CommonUtils.getCountStr(mContext, productEntity.getComment()));
    }

    /********************************攻略视图更新********************************/

    //更新攻略布局
    private void updateReviewLayout(BaseViewHolder holder, ReviewEntity reviewEntity) {
        ImageView ivCover = holder.getView(R.id.iv_cover);
        TextView tvLabel = holder.getView(R.id.tv_label);
        TextView tvLocation = holder.getView(R.id.tv_location);
        LinearLayout llGrade = holder.getView(R.id.ll_grade);
        RelativeLayout rlDesc = holder.getView(R.id.rl_desc);
        // Two arrangements of the same RelativeLayout: with images the cover sits at the start and
        // location, grade and the like/comment bar are placed against it; without images the cover
        // and label are gone and location and grade share a row under the content. This helper
        // also decides the review label's visibility, after updateTypeLabelVisible.
        if (reviewEntity.getImage_list() != null && !reviewEntity.getImage_list().isEmpty()) {
            //1.显示封面
            ivCover.setVisibility(View.VISIBLE);
            //2.是否显示类型标签，地点控件基于封面对齐
            tvLabel.setVisibility(labelMode ? View.VISIBLE : View.GONE);
            // Rules from the other branch are removed before the new ones are added, since
            // recycled params keep the previous bind's rules; location ends up after the cover and
            // bottom-aligned with it, with no top margin.
            RelativeLayout.LayoutParams locationParams = (RelativeLayout.LayoutParams) tvLocation.getLayoutParams();
            locationParams.removeRule(RelativeLayout.BELOW);
            locationParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            locationParams.addRule(RelativeLayout.END_OF, R.id.iv_cover);
            locationParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.iv_cover);
            locationParams.topMargin = 0;
            //3.等级，在封面之后、内容的下方
            RelativeLayout.LayoutParams gradeParams = (RelativeLayout.LayoutParams) llGrade.getLayoutParams();
            // END_OF is cleared and re-added with the cover as anchor, so the grade ends up after
            // the cover and below the content whatever the previous bind set.
            gradeParams.removeRule(RelativeLayout.END_OF);
            gradeParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
            gradeParams.addRule(RelativeLayout.END_OF, R.id.iv_cover);
            gradeParams.addRule(RelativeLayout.BELOW, R.id.tv_content);
            // Top margin h_11 below the content; the left margin is reset to 0 because the
            // no-image branch sets w_30.
            gradeParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.h_11);
            gradeParams.leftMargin = 0;

            //4.调整下面的两个图标（点赞和评论）
            RelativeLayout.LayoutParams deployIconParams = (RelativeLayout.LayoutParams) rlDesc.getLayoutParams();
            deployIconParams.removeRule(RelativeLayout.BELOW);
            deployIconParams.addRule(RelativeLayout.BELOW, R.id.iv_cover);
            // The like/comment bar sits below the cover, so the row's height follows the cover,
            // with an h_9 top margin.
            deployIconParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.h_9);
        } else {
            //1.隐藏封面
            ivCover.setVisibility(View.GONE);
            //2.隐藏类型标签
            tvLabel.setVisibility(View.GONE);
            //3.调整地点控件，在内容的底部，与等级在同一条水平线上
            RelativeLayout.LayoutParams locationParams = (RelativeLayout.LayoutParams) tvLocation.getLayoutParams();
            // Location drops the cover-based rules and moves under the content at the parent's
            // start with an h_15 top margin.
            locationParams.removeRule(RelativeLayout.END_OF);
            locationParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
            locationParams.addRule(RelativeLayout.BELOW, R.id.tv_content);
            locationParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            locationParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.h_15);
            //4.等级调整为在地点的后面
            RelativeLayout.LayoutParams gradeParams = (RelativeLayout.LayoutParams) llGrade.getLayoutParams();
            // addRule overwrites an existing verb's anchor, so END_OF now points at the location
            // instead of the cover and the grade follows it on the same row, with a w_30 left
            // margin.
            gradeParams.addRule(RelativeLayout.END_OF, R.id.tv_location);
            gradeParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.h_14);
            gradeParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.w_30);
            //5.点赞和评论图标位于等级的下方
            RelativeLayout.LayoutParams deployIconParams = (RelativeLayout.LayoutParams) rlDesc.getLayoutParams();
            // BELOW is overwritten from the cover to the grade row, with the larger h_24 top
            // margin.
            deployIconParams.addRule(RelativeLayout.BELOW, R.id.ll_grade);
            deployIconParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.h_24);
        }
    }

    //更新攻略封面
    private void updateReviewCover(BaseViewHolder holder, ReviewEntity reviewEntity) {
        ImageView ivCover = holder.getView(R.id.iv_cover);
        // Repeats the image check from updateReviewLayout; the two must agree, since the layout
        // rules expect the cover to be visible exactly when the image list is non-empty.
        if (reviewEntity.getImage_list() != null && reviewEntity.getImage_list().size() > 0) {
            GlideImageUtil.loadImageFromInternet(reviewEntity.getImage_list().get(0), R.drawable.bg_picture_default,
                    ivCover, transformation);
            ivCover.setVisibility(View.VISIBLE);
        } else {
            ivCover.setVisibility(View.GONE);
        }
    }

    //更新攻略内容
    private void updateReviewContent(BaseViewHolder holder, ReviewEntity reviewEntity) {
        TextView tvContent = holder.getView(R.id.tv_content);
        if (!TextUtils.isEmpty(reviewEntity.getContent())) {
            tvContent.setText(reviewEntity.getContent());
        } else {
            tvContent.setText("");
        }
    }

    //更新攻略等级
    private void updateReviewGrade(BaseViewHolder holder, ReviewEntity reviewEntity) {
        RatingView ratingView = holder.getView(R.id.rv_grade);
        ratingView.setRating(reviewEntity.getTotal_score());
    }

    //更新攻略地点
    private void updateReviewLocation(BaseViewHolder holder, ReviewEntity reviewEntity) {
        TextView tvLocation = holder.getView(R.id.tv_location);
        StringBuilder locationStr = new StringBuilder();
        // Reviews show only the product's city, with no place or address.
        if (!TextUtils.isEmpty(reviewEntity.getProduct_city())) {
            locationStr.append(reviewEntity.getProduct_city());
            tvLocation.setText(locationStr);
            tvLocation.setVisibility(View.VISIBLE);
        } else {
            tvLocation.setVisibility(View.GONE);
        }
    }

    //更新攻略创建时间
    private void updateReviewCreateTime(BaseViewHolder holder, ReviewEntity reviewEntity) {
        TextView tvCreateTime = holder.getView(R.id.tv_create_time);
        // Reviews show update_time in the create-time view; zero or less falls back to the
        // just-now text.
        if (reviewEntity.getUpdate_time() > 0) {
            tvCreateTime.setText(CommonUtils.getDurationTimeStr(mContext, currMillis, reviewEntity.getUpdate_time() * 1000L));
        } else {
            tvCreateTime.setText(R.string.text_issue_just_now);
        }
    }

    //更新攻略用户头像
    private void updateReviewUserAvatar(BaseViewHolder holder, ReviewEntity reviewEntity) {
        ImageView ivUserAvatar = holder.getView(R.id.iv_user_avatar);
        if (!TextUtils.isEmpty(reviewEntity.getAvatar())) {
            GlideImageUtil.loadCircleImageFromInternet(reviewEntity.getAvatar(), ivUserAvatar);
        } else {
            // Unlike moods, the default avatar is set directly rather than through the circle
            // loader.
            ivUserAvatar.setImageResource(R.drawable.ic_avatar_default);
        }
    }

    //更新攻略用户名字
    private void updateReviewUserName(BaseViewHolder holder, ReviewEntity reviewEntity) {
        TextView tvUserName = holder.getView(R.id.tv_user_name);
        if (!TextUtils.isEmpty(reviewEntity.getUser_name())) {
            tvUserName.setText(reviewEntity.getUser_name());
        } else {
            tvUserName.setText("");
        }
    }

    //更新攻略评论数
    private void updateReviewCommentCount(BaseViewHolder holder, ReviewEntity reviewEntity) {
        TextView tvComment = holder.getView(R.id.tv_comment_count);
        tvComment.setText(CommonUtils.getCountStr(mContext, reviewEntity.getComment()));
    }

    //更新攻略点赞信息
    private void updateReviewLikeInfo(BaseViewHolder holder, ReviewEntity reviewEntity) {
        ImageView ivLikeMarker = holder.getView(R.id.iv_like_marker);
        TextView tvLikeCount = holder.getView(R.id.tv_like_count);
        ivLikeMarker.setSelected(reviewEntity.isLike());
        tvLikeCount.setText(CommonUtils.getCountStr(mContext, reviewEntity.getLike()));
    }

    /****************************视频视图更新*********************************/
    /**
     * 更新视频封面
     */
    private void updateVideoCover(BaseViewHolder holder, VideoEntity videoEntity) {
        ImageView ivCover = holder.getView(R.id.iv_cover);
        // Appends a processing query to the video URL and fills in its {width} and {height}
        // placeholders, e.g. width 720 and height 1280 give "w_720,h_1280"; the other parameters
        // are passed as written.
        String coverUrl = videoEntity.getUrl() + "?x-oss-process=video/snapshot,t_1,f_png,w_{width},h_{height},m_fast,ar_auto";
        coverUrl = coverUrl.replace("{width}", String.valueOf(videoEntity.getWidth()));
        coverUrl = coverUrl.replace("{height}", String.valueOf(videoEntity.getHeight()));
        if (!TextUtils.isEmpty(coverUrl)) {
            GlideImageUtil.loadImageFromInternet(coverUrl, R.drawable.bg_picture_default,
                    ivCover, transformation);
        } else {
            GlideImageUtil.loadImageFromResource(R.drawable.bg_picture_default, ivCover, transformation);
        }
    }

    /**
     * 更新视频内容
     */
    private void updateVideoContent(BaseViewHolder holder, VideoEntity videoEntity) {
        TextView tvContent = holder.getView(R.id.tv_content);
        if (!TextUtils.isEmpty(videoEntity.getTitle())) {
            tvContent.setText(videoEntity.getTitle());
        } else {
            tvContent.setText("");
        }
    }

    /**
     * 更新视频的地点：城市，其后优先地名，没有地名时用地址
     */
    private void updateVideoLocation(BaseViewHolder holder, VideoEntity videoEntity) {
        TextView tvLocation = holder.getView(R.id.tv_location);
        StringBuilder locationStr = new StringBuilder();
        // Place wins over address: city X, place Y, address Z give "X·Y"; with no place it is
        // "X·Z"; with neither, just "X"; no city hides the view.
        if (!TextUtils.isEmpty(videoEntity.getCity())) {
            locationStr.append(videoEntity.getCity());
            if (!TextUtils.isEmpty(videoEntity.getPlace())) {
                locationStr.append("·").append(videoEntity.getPlace());
            } else if (!TextUtils.isEmpty(videoEntity.getAddress())) {
                locationStr.append("·").append(videoEntity.getAddress());
            }
            tvLocation.setText(locationStr.toString());
            tvLocation.setVisibility(View.VISIBLE);
        } else {
            tvLocation.setVisibility(View.GONE);
        }
    }

    /**
     * 更新视频用户头像
     */
    private void updateVideoUserAvatar(BaseViewHolder holder, VideoEntity videoEntity) {
        ImageView ivUserAvatar = holder.getView(R.id.iv_user_avatar);
        if (!TextUtils.isEmpty(videoEntity.getAvatar())) {
            GlideImageUtil.loadCircleImageFromInternet(videoEntity.getAvatar(), ivUserAvatar);
        } else {
            ivUserAvatar.setImageResource(R.drawable.ic_avatar_default);
        }
    }

    /**
     * 更新视频用户名
     */
    private void updateVideoUserName(BaseViewHolder holder, VideoEntity videoEntity) {
        TextView tvUserName = holder.getView(R.id.tv_user_name);
        if (!TextUtils.isEmpty(videoEntity.getUser_name())) {
            tvUserName.setText(videoEntity.getUser_name());
        } else {
            tvUserName.setText("");
        }
    }

    /**
     * 更新创建时间
     */
    private void updateVideoCreateTime(BaseViewHolder holder, VideoEntity videoEntity) {
        TextView tvCreateTime = holder.getView(R.id.tv_create_time);
        if (videoEntity.getUpdate_time() > 0) {
            tvCreateTime.setText(CommonUtils.getDurationTimeStr(mContext, currMillis, videoEntity.getUpdate_time() * 1000L));
        } else {
            tvCreateTime.setText(R.string.text_issue_just_now);
        }
    }

    /**
     * 更新视频评论数量
     */
    private void updateVideoCommentCount(BaseViewHolder holder, VideoEntity videoEntity) {
        TextView tvComment = holder.getView(R.id.tv_comment_count);
        tvComment.setText(CommonUtils.getCountStr(mContext, videoEntity.getComment()));
    }

    /**
     * 更新视频点赞信息
     */
    private void updateVideoLikeInfo(BaseViewHolder holder, VideoEntity videoEntity) {
        ImageView ivLikeMarker = holder.getView(R.id.iv_like_marker);
        TextView tvLikeCount = holder.getView(R.id.tv_like_count);
        ivLikeMarker.setSelected(videoEntity.isLike());
        tvLikeCount.setText(CommonUtils.getCountStr(mContext, videoEntity.getLike()));
    }

    /********************************文章视图更新**********************/
    /**
     * 更新文章封面
     */
    private void updateArticleCover(BaseViewHolder holder, ArticleEntity articleEntity) {
        ImageView ivCover = holder.getView(R.id.iv_cover);
        // Articles use the bg_default_95dp placeholder, and the fallback sets it directly, so it
        // doesn't go through the mask transform used for loaded covers.
        if (!TextUtils.isEmpty(articleEntity.getCover())) {
            GlideImageUtil.loadImageFromInternet(articleEntity.getCover(), R.drawable.bg_default_95dp,
                    ivCover, transformation);
        } else {
            ivCover.setImageResource(R.drawable.bg_default_95dp);
        }
    }

    /**
     * 更新文章的标题
     */
    private void updateArticleTitle(BaseViewHolder holder, ArticleEntity articleEntity) {
        TextView tvTitle = holder.getView(R.id.tv_title);
        if (!TextUtils.isEmpty(articleEntity.getTitle())) {
            tvTitle.setText(articleEntity.getTitle());
        } else {
            tvTitle.setText("");
        }
    }

    /**
     * 更新文章的浏览数量
     */
    private void updateArticleBrowseCount(BaseViewHolder holder, ArticleEntity articleEntity) {
        TextView tvBrowseCount = holder.getView(R.id.tv_browse_count);
        // This overload of getCountStr takes no context, unlike the ones used for comments and
        // likes.
        tvBrowseCount.setText(CommonUtils.getCountStr(articleEntity.getBrowse()));
    }

    /**
     * 更新文章的创建时间
     */
    private void updateArticleCreateTime(BaseViewHolder holder, ArticleEntity articleEntity) {
        TextView tvCreateTime = holder.getView(R.id.tv_create_time);
        // Unlike the other types there is no zero check: create_time is always scaled by 1000 and
        // compared with currMillis.
        tvCreateTime.setText(CommonUtils.getDurationTimeStr(mContext, currMillis, articleEntity.getCreate_time() * 1000L));
    }

    /*******************************多选模式更新**********************************/

    //更新删除是否可用
    private void updateDeleteEnable(BaseViewHolder holder, BaseLogicBean item) {
        SwipeMenuLayout smlMenu = holder.getView(R.id.sml_menu);
        // deleteEnable switches SwipeMenuLayout swiping on or off, so in multi-select mode the
        // delete menu can't be swiped open.
        smlMenu.setSwipeEnable(deleteEnable);
    }

    //更新多选模式
    private void updateMultipleMode(BaseViewHolder holder, BaseLogicBean logicBean) {
        RelativeLayout rlRoot = holder.getView(R.id.rl_root);
        ImageView ivSelector = holder.getView(R.id.iv_selector_marker);
        if (selectorMode) {
            // In multi-select mode the whole row content shifts right by the w_40 dimension;
            // leaving the mode resets the translation to 0, which a recycled row needs.
            rlRoot.setTranslationX(mContext.getResources().getDimensionPixelSize(R.dimen.w_40));
        } else {
            rlRoot.setTranslationX(0);
        }
    }

    //更新选中状态
    private void updateItemSelectStatus(BaseViewHolder holder, BaseLogicBean logicBean) {
        ImageView ivSelector = holder.getView(R.id.iv_selector_marker);
        // Selection is stored on each BaseLogicBean, so it survives recycling; the marker mirrors
        // it on every bind, whether or not multi-select mode is on.
        ivSelector.setSelected(logicBean.isSelect());
    }
}
