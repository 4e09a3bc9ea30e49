/*
 * Binds search results of five kinds (moods, products, reviews, videos and articles) into rows of
 * one multi-type list, each kind with its own layout chosen by the item's type code. The
 * constructor registers the code-to-layout pairs. Each bind runs convert, which sets up the shared
 * clock and rounded-mask transform on its first call, applies the label flag, casts the item to
 * its subclass and calls that kind's field updaters. It then applies the swipe-delete,
 * multi-select offset, selection marker and child-click ids. Three mode flags set from outside are
 * read only while binding.
 */
package com.ixdetia.module_search.adapter;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.ixdetia.module_search.R;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.Date;
import java.util.List;

import team.gos.ratingview.RatingView;

/**
 * Every registered layout must contain the ids that the shared steps at the end of convert look up
 * (rl_root, sml_menu, iv_selector_marker, tv_label and the click targets). Those steps run for
 * every item type and call methods directly on the views they find.
 */
public class ResultAdapter extends BaseMultiItemQuickAdapter<BaseLogicBean, BaseViewHolder> {
    private final String TAG = ResultAdapter.class.getSimpleName();
    /**
     * 时间戳
     */
    private long currMillis;
    /**
     * 图片处理
     */
    private GlideRoundTransform transformation;
    /**
     * 是否显示分类标签，默认不显示
     */
    private boolean labelMode = false;
    /**
     * 是否多选模式
     */
    private boolean selectorMode = false;
    /**
     * 是否可删除
     */
    private boolean deleteEnable = false;
    /**
     * 是否初始化
     */
    private boolean isInit = false;

    public ResultAdapter(List<BaseLogicBean> data) {
        // The base class picks each row's layout from getItemType(). Each code registered below
        // must therefore be carried only by the entity subclass that convert casts to for that
        // code.
        super(data);
        // 心情
        addItemType(BaseOptTypeEnum.MOOD.getCode(), R.layout.layout_search_result_mood_item);
        // 产品
        addItemType(BaseOptTypeEnum.PRODUCT.getCode(), R.layout.layout_search_result_scenic_item);
        // 点评
        addItemType(BaseOptTypeEnum.REVIEW.getCode(), R.layout.layout_search_result_review_item);
        // 视频
        addItemType(BaseOptTypeEnum.VIDEO.getCode(), R.layout.layout_search_result_video_item);
        // 文章
        addItemType(BaseOptTypeEnum.ARTICLE.getCode(), R.layout.layout_search_result_article_item);
     }

    /**
     * 设置是否显示分类标签
     *
     * @param visible
     */
    public void setLabelVisible(boolean visible) {
        // Takes effect only for rows bound after this call, because the flag is read during
        // convert (in updateTypeLabelVisible and updateReviewLayout). Rows already on screen keep
        // their old state until they are rebound.
        this.labelMode = visible;
    }

    /**
     * 设置是否多选模式
     *
     * @param enable
     */
    public void setSelectorMode(boolean enable) {
        // Multi-select and swipe-to-delete are kept exclusive. For example, setSelectorMode(true)
        // gives selectorMode=true and deleteEnable=false, and setSelectorMode(false) gives the
        // reverse. Both flags are applied only when rows are bound.
        this.selectorMode = enable;
        // deleteEnable starts false, so swiping stays off until this method has been called with
        // false at least once.
        deleteEnable = !enable;
    }

    /**
     * 是否多选模式
     *
     * @return
     */
    public boolean isSelectorMode() {
        // Returns the flag last written by setSelectorMode; it is false before any call.
        return selectorMode;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final BaseLogicBean entity) {
        // Setup is deferred to the first bind because it needs mContext from the base class to
        // build the transform. The timestamp taken here is the single reference moment for every
        // relative time shown later. Rows therefore agree with each other, but their ages do not
        // advance while this adapter instance lives.
        if (!isInit) {
            // 时间戳
            currMillis = System.currentTimeMillis();
            // 图片处理
            transformation = new GlideRoundTransform.Builder(mContext)
                    .setMask(true)
                    .setMaskColor(R.color._40000000)
                    .build();
            // Set only after both values exist, so later binds reuse the same clock and transform
            // instead of rebuilding them for each row.
            isInit = true;
        }
        // 分类标签
        updateTypeLabelVisible(holder, entity);
        // 显示数据
        if (entity.getItemType() == BaseOptTypeEnum.MOOD.getCode()) {
            // The cast depends on the MOOD code appearing only on MoodEntity items; any other
            // class with that code would throw ClassCastException here. The same precondition
            // applies to each branch below.
            MoodEntity moodEntity = (MoodEntity) entity;
            // 封面图
            updateMoodCover(holder, moodEntity);
            // 关联旅程
            updateMoodRelateJourney(holder, moodEntity);
            // 内容
            updateMoodContent(holder, moodEntity);
            // 位置
            updateMoodLocation(holder, moodEntity);
            // 头像
            updateMoodUserAvatar(holder, moodEntity);
            // 用户名
            updateMoodUserName(holder, moodEntity);
            // 创建时间
            updateMoodCreateTime(holder, moodEntity);
            // 评论
            updateMoodCommentCount(holder, moodEntity);
            // 点赞
            updateMoodLikeInfo(holder, moodEntity);
        } else if (entity.getItemType() == BaseOptTypeEnum.PRODUCT.getCode()) {
            // Product rows have no user, time or like fields, so only the cover, name, rating,
            // ticket price, location and review count are filled.
            ProductEntity productEntity = (ProductEntity) entity;
            // 封面图
            updateProductCover(holder, productEntity);
            // 标题
            updateProductName(holder, productEntity);
            // 评分
            updateProductGrade(holder, productEntity);
            // 门票
            updateProductTicket(holder, productEntity);
            // 位置
            updateProductLocation(holder, productEntity);
            // 评论
            updateProductCommentCount(holder, productEntity);
        } else if (entity.getItemType() == BaseOptTypeEnum.REVIEW.getCode()) {
            // Layout rules are rearranged before any view is filled, because whether the review
            // has images decides where the location, rating and description blocks sit.
            ReviewEntity reviewEntity = (ReviewEntity) entity;
            // 图片 & 内容 & 评分 & 时间
            updateReviewLayout(holder, reviewEntity);
            // 封面图
            updateReviewCover(holder, reviewEntity);
            // 内容
            updateReviewContent(holder, reviewEntity);
            // 评分
            updateReviewGrade(holder, reviewEntity);
            // 位置
            updateReviewLocation(holder, reviewEntity);
            // 创建时间
            updateReviewCreateTime(holder, reviewEntity);
            // 头像
            updateReviewUserAvatar(holder, reviewEntity);
            // 用户名
            updateReviewUserName(holder, reviewEntity);
            // 评论
            updateReviewCommentCount(holder, reviewEntity);
            // 点赞
            updateReviewLikeInfo(holder, reviewEntity);
        } else if (entity.getItemType() == BaseOptTypeEnum.VIDEO.getCode()) {
            // Video rows have no image list; their cover comes from a snapshot URL built from the
            // video URL and its size.
            VideoEntity videoEntity = (VideoEntity) entity;
            // 封面图
            updateVideoCover(holder, videoEntity);
            // 内容
            updateVideoContent(holder, videoEntity);
            // 位置
            updateVideoLocation(holder, videoEntity);
            // 头像
            updateVideoUserAvatar(holder, videoEntity);
            // 用户名
            updateVideoUserName(holder, videoEntity);
            // 创建时间
            updateVideoCreateTime(holder, videoEntity);
            // 评论
            updateVideoCommentCount(holder, videoEntity);
            // 点赞
            updateVideoLikeInfo(holder, videoEntity);
        } else if (entity.getItemType() == BaseOptTypeEnum.ARTICLE.getCode()) {
            // Articles fill only the cover, title, browse count and time. An item whose code
            // matches none of the five branches gets no field updates but still passes through the
            // shared steps below.
            ArticleEntity articleEntity = (ArticleEntity) entity;
            // 封面图
            updateArticleCover(holder, articleEntity);
            // 标题
            updateArticleTitle(holder, articleEntity);
            // 浏览量
            updateArticleBrowseCount(holder, articleEntity);
            // 创建时间
            updateArticleCreateTime(holder, articleEntity);
        }
        // 是否可删除
        updateDeleteEnable(holder, entity);
        // 是否选择状态
        updateMultipleMode(holder, entity);
        // 是否已选状态
        updateItemSelectStatus(holder, entity);
        // 点击事件
        holder.addOnClickListener(R.id.rl_root);
        // 点赞事件
        holder.addOnClickListener(R.id.ll_like);
        // 用户头像和昵称
        holder.addOnClickListener(R.id.iv_user_avatar);
        // Ids registered with addOnClickListener are reported through the base adapter's
        // child-click callback. The avatar and the name are registered separately, so a listener
        // tells them apart by view id.
        holder.addOnClickListener(R.id.tv_user_name);
        // 删除事件
        holder.addOnClickListener(R.id.iv_delete);
    }

    /**
     * 心情-封面
     *
     * @param holder
     * @param entity
     */
    private void updateMoodCover(BaseViewHolder holder, MoodEntity entity) {
        // 封面
        ImageView mCoverIv = holder.getView(R.id.iv_cover);
        // 显示图片
        if (entity.getImage_list() != null && entity.getImage_list().size() > 0) {
            // Only the first image in the list becomes the cover. The default drawable serves as
            // the placeholder while it loads, and the shared rounded-mask transform is applied.
            GlideImageUtil.loadImageFromInternet(
                    entity.getImage_list().get(0)
                    , R.drawable.bg_picture_default
                    , mCoverIv
                    , transformation);
        } else {
            // For a null or empty list, the default drawable is loaded through the same transform,
            // so the cover keeps the masked look.
            GlideImageUtil.loadImageFromResource(R.drawable.bg_picture_default, mCoverIv, transformation);
        }
    }

    /**
     * 心情-关联旅程
     *
     * @param holder
     * @param entity
     */
    private void updateMoodRelateJourney(BaseViewHolder holder, MoodEntity entity) {
        // 内容
        TextView mContentTv = holder.getView(R.id.tv_content);
        // 关联行程
        TextView mRelateJourneyTv = holder.getView(R.id.tv_relate_journey);
        // 显示关联行程
        if (entity.isRelateJourney()) {
            // 文本
            mRelateJourneyTv.setText(entity.getJourney_departure_city()
                    + "——"
                    + entity.getJourney_end_city()
                    + "\u3000"
                    + TimeUtils.date2String(new Date(entity.getJourney_departure_date() * 1000L), "MM-dd")
                    + mContext.getString(R.string.text_destination));
            // 显示
            mRelateJourneyTv.setVisibility(View.VISIBLE);

            // 内容清除修正位置
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContentTv.getLayoutParams();
            // Rows are recycled, so the rule set by the other branch has to be removed first.
            // Otherwise a view reused from a row without a journey would keep ALIGN_TOP together
            // with BELOW, and the content would not sit cleanly under the journey line.
            layoutParams.removeRule(RelativeLayout.ALIGN_TOP);
            // Anchors the content under tv_relate_journey, which was just filled above with:
            // departure city, a double dash, end city, an ideographic space, the departure date as
            // MM-dd, and a string resource. The departure date is stored in seconds, hence the
            // multiplication by 1000L before building the Date.
            layoutParams.addRule(RelativeLayout.BELOW, R.id.tv_relate_journey);
        } else {
            // 内容添加修正位置
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContentTv.getLayoutParams();
            // This mirrors the branch above: BELOW is dropped so the content is not anchored to a
            // view about to become GONE, and the content's top is then aligned with the cover.
            layoutParams.removeRule(RelativeLayout.BELOW);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_cover);
            // 隐藏
            mRelateJourneyTv.setVisibility(View.GONE);
        }
    }

    /**
     * 心情-内容
     *
     * @param holder
     * @param entity
     */
    private void updateMoodContent(BaseViewHolder holder, MoodEntity entity) {
        // 内容
        TextView mContentTv = holder.getView(R.id.tv_content);
        // 显示内容
        if (!TextUtils.isEmpty(entity.getContent())) {
            // Non-empty content is shown. A null or empty value hides the view so it takes no
            // space in the row.
            mContentTv.setText(entity.getContent());
            mContentTv.setVisibility(View.VISIBLE);
        } else {
            // The text is cleared as well as hidden, so a recycled view holds no stale content if
            // it is shown again later.
            mContentTv.setText("");
            mContentTv.setVisibility(View.GONE);
        }
    }

    /**
     * 心情-位置
     *
     * @param holder
     * @param entity
     */
    private void updateMoodLocation(BaseViewHolder holder, MoodEntity entity) {
        // 标签
        TextView mLabelTv = holder.getView(R.id.tv_label);
        // 位置
        TextView mLocationTv = holder.getView(R.id.tv_location);
        // 位置
        StringBuilder locationStr = new StringBuilder();
        // 位置文本
        if (!TextUtils.isEmpty(entity.getCity())) {
            // A city is required. The place is appended after a middle dot only when it is
            // present: city A with place B gives A·B, and city A alone gives A.
            locationStr
                    .append(entity.getCity())
                    .append(TextUtils.isEmpty(entity.getPlace())
                            ? ""
                            : "·" + entity.getPlace());
            // 清除左侧图标
            mLabelTv.setCompoundDrawables(null, null, null, null);
            // When a location exists, the label is turned into the travel-note tag, shown, and its
            // left icon removed. This happens after updateTypeLabelVisible ran, so here the label
            // shows whatever labelMode is.
            mLabelTv.setText(R.string.text_travel_note);
            mLabelTv.setVisibility(View.VISIBLE);
            // The StringBuilder itself is passed as a CharSequence; the TextView takes the text it
            // holds at this moment.
            mLocationTv.setText(locationStr);
            mLocationTv.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the location's space in the row. The label is left
            // as updateTypeLabelVisible set it.
            mLocationTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 心情-用户头像
     *
     * @param holder
     * @param entity
     */
    private void updateMoodUserAvatar(BaseViewHolder holder, MoodEntity entity) {
        // 头像
        ImageView mUserAvatarIv = holder.getView(R.id.iv_user_avatar);
        // 显示图片
        if (!TextUtils.isEmpty(entity.getAvatar())) {
            // A present avatar URL is loaded as a circle. A missing one falls back to the default
            // avatar, loaded through the circular resource loader.
            GlideImageUtil.loadCircleImageFromInternet(entity.getAvatar(), mUserAvatarIv);
        } else {
            GlideImageUtil.loadCircleImageFromResource(R.drawable.ic_avatar_default, mUserAvatarIv);
        }
    }

    /**
     * 心情-用户名
     *
     * @param holder
     * @param entity
     */
    private void updateMoodUserName(BaseViewHolder holder, MoodEntity entity) {
        // 用户名称
        TextView mUserNameTv = holder.getView(R.id.tv_user_name);
        // 显示用户名
        if (!TextUtils.isEmpty(entity.getUser_name())) {
            // An empty name is written as empty text rather than skipped, so a recycled view does
            // not keep another user's name.
            mUserNameTv.setText(entity.getUser_name());
        } else {
            mUserNameTv.setText("");
        }
    }

    /**
     * 心情-创建时间
     *
     * @param holder
     * @param entity
     */
    private void updateMoodCreateTime(BaseViewHolder holder, MoodEntity entity) {
        // 创建时间
        TextView mCreateTimeTv = holder.getView(R.id.tv_create_time);
        // 显示创建时间
        if (entity.getCreate_time() > 0) {
            // create_time is in seconds. Multiplying by 1000L makes the product a long in
            // milliseconds (1,000 s becomes 1,000,000 ms), which getDurationTimeStr compares with
            // the currMillis captured on the first bind.
            mCreateTimeTv.setText(CommonUtils.getDurationTimeStr(mContext,
                    currMillis,
                    entity.getCreate_time() * 1000L));
        } else {
            // A zero or negative time is shown as the just-published text and is never passed to
            // the duration formatter.
            mCreateTimeTv.setText(R.string.text_issue_just_now);
        }
    }

    /**
     * 心情-评论数
     *
     * @param holder
     * @param entity
     */
    private void updateMoodCommentCount(BaseViewHolder holder, MoodEntity entity) {
        TextView commentTv = holder.getView(R.id.tv_comment_count);
        // Mood rows count comments from getComment. CommonUtils.getCountStr with the context turns
        // the number into display text, and this method adds no check of its own.
        commentTv.setText(CommonUtils.getCountStr(mContext, entity.getComment()));
    }

    /**
     * 心情-点赞
     *
     * @param holder
     * @param entity
     */
    private void updateMoodLikeInfo(BaseViewHolder holder, MoodEntity entity) {
        // 点赞的标记
        ImageView mLikeMarkerIv = holder.getView(R.id.iv_like_marker);
        // 点赞的数量
        TextView mLikeCountTv = holder.getView(R.id.tv_like_count);
        // 点赞标记
        mLikeMarkerIv.setSelected(entity.isLike());
        // 点赞数量
        mLikeCountTv.setText(CommonUtils.getCountStr(mContext, entity.getLike()));
    }


    /**
     * 标签-显示
     *
     * @param holder
     * @param entity
     */
    private void updateTypeLabelVisible(BaseViewHolder holder, BaseLogicBean entity) {
        // setGone shows the label when labelMode is true and sets it to GONE otherwise. Mood and
        // review updaters run later in convert and may change the label again.
        holder.setGone(R.id.tv_label, labelMode);
    }

    /**
     * 产品-封面
     *
     * @param holder
     * @param entity
     */
    private void updateProductCover(BaseViewHolder holder, ProductEntity entity) {
        // 封面
        ImageView mCoverIv = holder.getView(R.id.iv_cover);
        // 显示图片
        if (entity.getImage_list() != null && entity.getImage_list().size() > 0) {
            // Same cover rule as moods: the first image with a placeholder, otherwise the default
            // drawable, both through the shared transform.
            GlideImageUtil.loadImageFromInternet(
                    entity.getImage_list().get(0)
                    , R.drawable.bg_picture_default
                    , mCoverIv
                    , transformation);
        } else {
            GlideImageUtil.loadImageFromResource(R.drawable.bg_picture_default, mCoverIv, transformation);
        }
    }

    /**
     * 产品-标题
     *
     * @param holder
     * @param entity
     */
    private void updateProductName(BaseViewHolder holder, ProductEntity entity) {
        // 标题
        TextView mNameTv = holder.getView(R.id.tv_name);
        // 显示标题
        if (!TextUtils.isEmpty(entity.getName())) {
            // A null or empty name becomes empty text, so a recycled row drops the previous
            // product's title.
            mNameTv.setText(entity.getName());
        } else {
            mNameTv.setText("");
        }
    }

    /**
     * 产品-点评分数
     *
     * @param holder
     * @param entity
     */
    private void updateProductGrade(BaseViewHolder holder, ProductEntity entity) {
        RatingView ratingView = holder.getView(R.id.rv_grade);
        // The product's total score is handed to the rating view unchanged; no scaling happens in
        // this method.
        ratingView.setRating(entity.getTotal_score());
    }

    /**
     * 产品-门票
     *
     * @param holder
     * @param entity
     */
    private void updateProductTicket(BaseViewHolder holder, ProductEntity entity) {
        // 门票
        TextView mTicketTv = holder.getView(R.id.tv_ticket);
        // 前缀
        String prefixStr = mContext.getString(R.string.text_ticket);
        // 后缀
        String suffixStr = " ￥" + entity.getTicket();
        // 合拼
        SpannableString spannableString = new SpannableString(prefixStr + suffixStr);
        // 前缀样式-尺寸
        spannableString.setSpan(new AbsoluteSizeSpan(
                        mContext.getResources().getDimensionPixelSize(R.dimen.t_12)
                        , false)
                , 0
                , prefixStr.length()
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        // 前缀样式-颜色
        spannableString.setSpan(new ForegroundColorSpan(
                        mContext.getResources().getColor(R.color._ff999999))
                , 0
                , prefixStr.length()
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        // 后缀样式-尺寸
        spannableString.setSpan(new AbsoluteSizeSpan(
                        mContext.getResources().getDimensionPixelSize(R.dimen.t_13)
                        , false)
                , prefixStr.length()
                , prefixStr.length() + suffixStr.length()
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        // 后缀样式-颜色
        spannableString.setSpan(new ForegroundColorSpan(
                        mContext.getResources().getColor(R.color._ffff301c))
                , prefixStr.length()
                , prefixStr.length() + suffixStr.length()
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        // 后缀样式-加粗
        spannableString.setSpan(new StyleSpan(Typeface.BOLD)
                , prefixStr.length()
                , prefixStr.length() + suffixStr.length()
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        // 累加显示
        mTicketTv.setText(spannableString);
    }

    /**
     * 产品-位置
     *
     * @param holder
     * @param entity
     */
    private void updateProductLocation(BaseViewHolder holder, ProductEntity entity) {
        // 位置
        TextView mLocationTv = holder.getView(R.id.tv_location);
        // 位置
        StringBuilder locationStr = new StringBuilder();
        // 位置文本
        if (!TextUtils.isEmpty(entity.getCity())) {
            // The product location is the city, plus a middle dot and the address when the address
            // is non-empty. For example, city A with address B gives A·B, and city A with no
            // address gives A.
            locationStr.append(entity.getCity());
            if (!TextUtils.isEmpty(entity.getAddress())) {
                locationStr.append("·");
                locationStr.append(entity.getAddress());
            }
            mLocationTv.setText(locationStr);
            mLocationTv.setVisibility(View.VISIBLE);
        } else {
            // Without a city the view becomes GONE, whereas mood rows use INVISIBLE. The previous
            // text stays in the view but is not shown.
            mLocationTv.setVisibility(View.GONE);
        }
    }

    /**
     * 产品-评论数
     *
     * @param holder
     * @param entity
     */
    private void updateProductCommentCount(BaseViewHolder holder, ProductEntity entity) {
        TextView commentTv = holder.getView(R.id.tv_comment_count);
        // Product rows fill the comment-count view from getReview, where moods, reviews and videos
        // use getComment.
        commentTv.setText(CommonUtils.getCountStr(mContext, entity.getReview()));
    }

    /**
     * 视点-布局
     *
     * @param holder
     * @param entity
     */
    private void updateReviewLayout(BaseViewHolder holder, ReviewEntity entity) {
        // 封面
        ImageView mCoverIv = holder.getView(R.id.iv_cover);
        // 标签
        TextView mLabelTv = holder.getView(R.id.tv_label);
        // 位置
        TextView mLocationTv = holder.getView(R.id.tv_location);
        // 评分
        LinearLayout mGradeLl = holder.getView(R.id.ll_grade);
        // 内容
        RelativeLayout mDescRl = holder.getView(R.id.rl_desc);

        // 是否有封面
        if (entity.getImage_list() == null || entity.getImage_list().isEmpty()) {
            // 隐藏封面
            mCoverIv.setVisibility(View.GONE);
            // 标签
            mLabelTv.setVisibility(View.GONE);
            // 显示位置-顶对齐-评论&收藏
            RelativeLayout.LayoutParams locationLp = (RelativeLayout.LayoutParams) mLocationTv.getLayoutParams();
            // No-image branch: the rules that tied the location to the now-GONE cover (END_OF,
            // ALIGN_BOTTOM) are removed. The location is then placed below the content at the
            // start edge.
            locationLp.removeRule(RelativeLayout.END_OF);
            locationLp.removeRule(RelativeLayout.ALIGN_BOTTOM);
            locationLp.addRule(RelativeLayout.BELOW, R.id.tv_content);
            locationLp.addRule(RelativeLayout.ALIGN_PARENT_START);
            // Margins are pixel sizes from dimension resources. The image branch resets this top
            // margin to 0, so a recycled row does not carry it over.
            locationLp.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.h_15);
            // 显示内容-评分 & 日期 & 收藏 & 评论-底对齐
            RelativeLayout.LayoutParams gradeLp = (RelativeLayout.LayoutParams) mGradeLl.getLayoutParams();
            // The rating block sits at the end of the location on the same band, with its own top
            // and left margins. The image branch replaces this END_OF anchor with iv_cover and
            // sets leftMargin back to 0.
            gradeLp.addRule(RelativeLayout.END_OF, R.id.tv_location);
            gradeLp.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.h_14);
            gradeLp.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.w_30);
            // 显示内容布局-评分 & 日期 & 收藏 & 评论-上边
            RelativeLayout.LayoutParams descLp = (RelativeLayout.LayoutParams) mDescRl.getLayoutParams();
            // The description block goes under the rating block here. The image branch anchors it
            // under iv_cover instead.
            descLp.addRule(RelativeLayout.BELOW, R.id.ll_grade);
            descLp.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.h_24);
        } else {
            // 显示封面
            mCoverIv.setVisibility(View.VISIBLE);
            // 显示标签
            mLabelTv.setVisibility(labelMode ? View.VISIBLE : View.GONE);
            // 显示位置-底对齐-评论&收藏
            RelativeLayout.LayoutParams locationLp = (RelativeLayout.LayoutParams) mLocationTv.getLayoutParams();
            // Image branch: the no-image rules are removed before the cover-relative ones are
            // added, because RelativeLayout keeps each rule until it is removed or overwritten.
            locationLp.removeRule(RelativeLayout.BELOW);
            locationLp.removeRule(RelativeLayout.ALIGN_PARENT_START);
            locationLp.addRule(RelativeLayout.END_OF, R.id.iv_cover);
            locationLp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.iv_cover);
            // Resets the top margin set by the other branch, so the location lines up with the
            // cover's bottom edge with no offset.
            locationLp.topMargin = 0;
            // 显示内容-评分 & 日期 & 收藏 & 评论-底对齐
            RelativeLayout.LayoutParams gradeLp = (RelativeLayout.LayoutParams) mGradeLl.getLayoutParams();
            // In the other branch END_OF pointed at tv_location. Removing it and re-adding it
            // against iv_cover moves the rating block beside the cover, under the content.
            gradeLp.removeRule(RelativeLayout.END_OF);
            gradeLp.removeRule(RelativeLayout.ALIGN_BOTTOM);
            gradeLp.addRule(RelativeLayout.END_OF, R.id.iv_cover);
            gradeLp.addRule(RelativeLayout.BELOW, R.id.tv_content);
            // This top margin and the left margin on the next line replace the values written by
            // the no-image branch.
            gradeLp.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.h_11);
            gradeLp.leftMargin = 0;
            // 显示内容布局-评分 & 日期 & 收藏 & 评论-上边
            RelativeLayout.LayoutParams descLp = (RelativeLayout.LayoutParams) mDescRl.getLayoutParams();
            descLp.removeRule(RelativeLayout.BELOW);
            descLp.addRule(RelativeLayout.BELOW, R.id.iv_cover);
            // The description's top margin under the cover replaces the larger margin used when it
            // sat under the rating block.
            descLp.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.h_9);
        }
    }

    /**
     * 视点-封面
     *
     * @param holder
     * @param entity
     */
    private void updateReviewCover(BaseViewHolder holder, ReviewEntity entity) {
        // 封面
        ImageView mCoverIv = holder.getView(R.id.iv_cover);
        // 显示图片
        if (entity.getImage_list() != null && entity.getImage_list().size() > 0) {
            // The cover shows the first image, and the view is made visible again.
            // updateReviewLayout has already set the same visibility from the same null-or-empty
            // check.
            GlideImageUtil.loadImageFromInternet(
                    entity.getImage_list().get(0)
                    , R.drawable.bg_picture_default
                    , mCoverIv
                    , transformation);
            mCoverIv.setVisibility(View.VISIBLE);
        } else {
            mCoverIv.setVisibility(View.GONE);
        }
    }

    /**
     * 视点-内容
     *
     * @param holder
     * @param entity
     */
    private void updateReviewContent(BaseViewHolder holder, ReviewEntity entity) {
        // 内容
        TextView mContentTv = holder.getView(R.id.tv_content);
        // 显示内容
        if (!TextUtils.isEmpty(entity.getContent())) {
            // A null or empty review text is written as empty text, so a recycled row does not
            // keep the previous review.
            mContentTv.setText(entity.getContent());
        } else {
            mContentTv.setText("");
        }
    }

    /**
     * 视点-评分
     *
     * @param holder
     * @param entity
     */
    private void updateReviewGrade(BaseViewHolder holder, ReviewEntity entity) {
        RatingView ratingView = holder.getView(R.id.rv_grade);
        // The review's total score is passed to the rating view unchanged.
        ratingView.setRating(entity.getTotal_score());
    }

    /**
     * 视点-位置
     *
     * @param holder
     * @param entity
     */
    private void updateReviewLocation(BaseViewHolder holder, ReviewEntity entity) {
        // 位置
        TextView mLocationTv = holder.getView(R.id.tv_location);
        // 位置
        StringBuilder locationStr = new StringBuilder();
        // 位置文本
        if (!TextUtils.isEmpty(entity.getProduct_city())) {
            // Review location uses only the product city, with no place or address appended.
            locationStr.append(entity.getProduct_city());
            mLocationTv.setText(locationStr.toString());
            mLocationTv.setVisibility(View.VISIBLE);
        } else {
            mLocationTv.setVisibility(View.GONE);
        }
    }

    /**
     * 视点-创建时间
     *
     * @param holder
     * @param entity
     */
    private void updateReviewCreateTime(BaseViewHolder holder, ReviewEntity entity) {
        // 创建时间
        TextView mCreateTimeTv = holder.getView(R.id.tv_create_time);
        // 显示创建时间
        if (entity.getUpdate_time() > 0) {
            // Review rows show the age of update_time rather than create_time. The value is in
            // seconds, scaled by 1000L and compared with currMillis; zero or less shows the
            // just-published text.
            mCreateTimeTv.setText(CommonUtils.getDurationTimeStr(mContext,
                    currMillis,
                    entity.getUpdate_time() * 1000L));
        } else {
            mCreateTimeTv.setText(R.string.text_issue_just_now);
        }
    }

    /**
     * 视点-用户头像
     *
     * @param holder
     * @param entity
     */
    private void updateReviewUserAvatar(BaseViewHolder holder, ReviewEntity entity) {
        // 头像
        ImageView mUserAvatarIv = holder.getView(R.id.iv_user_avatar);
        // 显示图片
        if (!TextUtils.isEmpty(entity.getAvatar())) {
            // A missing avatar is set directly as a resource, without the circular loader that
            // mood rows use.
            GlideImageUtil.loadCircleImageFromInternet(entity.getAvatar(), mUserAvatarIv);
        } else {
            mUserAvatarIv.setImageResource(R.drawable.ic_avatar_default);
        }
    }

    /**
     * 视点-用户名
     *
     * @param holder
     * @param entity
     */
    private void updateReviewUserName(BaseViewHolder holder, ReviewEntity entity) {
        // 用户名称
        TextView mUserNameTv = holder.getView(R.id.tv_user_name);
        // 显示用户名
        if (!TextUtils.isEmpty(entity.getUser_name())) {
            mUserNameTv.setText(entity.getUser_name());
        } else {
            mUserNameTv.setText("");
        }
    }

    /**
     * 视点-评论数
     *
     * @param holder
     * @param entity
     */
    private void updateReviewCommentCount(BaseViewHolder holder, ReviewEntity entity) {
        TextView commentTv = holder.getView(R.id.tv_comment_count);
        // Review rows fill the comment count from getComment.
        commentTv.setText(CommonUtils.getCountStr(mContext, entity.getComment()));
    }

    /**
     * 视点-点赞
     *
     * @param holder
     * @param entity
     */
    private void updateReviewLikeInfo(BaseViewHolder holder, ReviewEntity entity) {
        // 点赞的标记
        ImageView mLikeMarkerIv = holder.getView(R.id.iv_like_marker);
        // 点赞的数量
        TextView mLikeCountTv = holder.getView(R.id.tv_like_count);
        // 点赞标记
        mLikeMarkerIv.setSelected(entity.isLike());
        // 点赞数量
        mLikeCountTv.setText(CommonUtils.getCountStr(mContext, entity.getLike()));
    }

    /**
     * 视频-封面
     *
     * @param holder
     * @param entity
     */
    private void updateVideoCover(BaseViewHolder holder, VideoEntity entity) {
        // 封面
        ImageView mCoverIv = holder.getView(R.id.iv_cover);
        // 截取视频封面
        String coverUrl = entity.getUrl() + "?x-oss-process=video/snapshot,t_1,f_png,w_{width},h_{height},m_fast,ar_auto";
        // The {width} and {height} placeholders are replaced with the video's own size. For
        // example, width 720 and height 1280 produce ...,w_720,h_1280,... in the query appended to
        // the video URL.
        coverUrl = coverUrl.replace("{width}", String.valueOf(entity.getWidth()));
        coverUrl = coverUrl.replace("{height}", String.valueOf(entity.getHeight()));
        // 显示图片
        if (!TextUtils.isEmpty(coverUrl)) {
            GlideImageUtil.loadImageFromInternet(
                    coverUrl
                    , R.drawable.bg_picture_default
                    , mCoverIv
                    , transformation);
        } else {
            GlideImageUtil.loadImageFromResource(R.drawable.bg_picture_default, mCoverIv, transformation);
        }
    }

    /**
     * 视频-内容
     *
     * @param holder
     * @param entity
     */
    private void updateVideoContent(BaseViewHolder holder, VideoEntity entity) {
        // 内容
        TextView mContentTv = holder.getView(R.id.tv_content);
        // 显示标题
        if (!TextUtils.isEmpty(entity.getTitle())) {
            // Video rows put the title into tv_content. A null or empty title clears the text
            // instead of hiding the view.
            mContentTv.setText(entity.getTitle());
        } else {
            mContentTv.setText("");
        }
    }

    /**
     * 视频-位置
     *
     * @param holder
     * @param entity
     */
    private void updateVideoLocation(BaseViewHolder holder, VideoEntity entity) {
        // 位置
        TextView mLocationTv = holder.getView(R.id.tv_location);
        // 位置
        StringBuilder locationStr = new StringBuilder();
        // 位置文本
        if (!TextUtils.isEmpty(entity.getCity())) {
            // A city is required. Place is preferred over address, and at most one of them follows
            // a middle dot. For example, city A with an empty place and address C gives A·C, and
            // city A with place B and address C gives A·B.
            locationStr.append(entity.getCity());
            if (!TextUtils.isEmpty(entity.getPlace())) {
                locationStr.append("·");
                locationStr.append(entity.getPlace());
            } else if (!TextUtils.isEmpty(entity.getAddress())) {
                locationStr.append("·");
                locationStr.append(entity.getAddress());
            }
            mLocationTv.setText(locationStr.toString());
            mLocationTv.setVisibility(View.VISIBLE);
        } else {
            mLocationTv.setVisibility(View.GONE);
        }
    }

    /**
     * 视频-用户头像
     *
     * @param holder
     * @param entity
     */
    private void updateVideoUserAvatar(BaseViewHolder holder, VideoEntity entity) {
        // 头像
        ImageView mUserAvatarIv = holder.getView(R.id.iv_user_avatar);
        // 显示图片
        if (!TextUtils.isEmpty(entity.getAvatar())) {
            // As with reviews, a missing avatar is set as a plain resource rather than through the
            // circle loader.
            GlideImageUtil.loadCircleImageFromInternet(entity.getAvatar(), mUserAvatarIv);
        } else {
            mUserAvatarIv.setImageResource(R.drawable.ic_avatar_default);
        }
    }

    /**
     * 视频-用户名
     *
     * @param holder
     * @param entity
     */
    private void updateVideoUserName(BaseViewHolder holder, VideoEntity entity) {
        // 用户名称
        TextView mUserNameTv = holder.getView(R.id.tv_user_name);
        // 显示用户名
        if (!TextUtils.isEmpty(entity.getUser_name())) {
            mUserNameTv.setText(entity.getUser_name());
        } else {
            mUserNameTv.setText("");
        }
    }

    /**
     * 视频-创建时间
     *
     * @param holder
     * @param entity
     */
    private void updateVideoCreateTime(BaseViewHolder holder, VideoEntity entity) {
        // 创建时间
        TextView mCreateTimeTv = holder.getView(R.id.tv_create_time);
        // 显示创建时间
        if (entity.getUpdate_time() > 0) {
            // Like reviews, a video's age is taken from update_time, in seconds scaled to
            // milliseconds and measured against currMillis.
            mCreateTimeTv.setText(CommonUtils.getDurationTimeStr(mContext,
                    currMillis,
                    entity.getUpdate_time() * 1000L));
        } else {
            mCreateTimeTv.setText(R.string.text_issue_just_now);
        }
    }

    /**
     * 视频-评论数
     *
     * @param holder
     * @param entity
     */
    private void updateVideoCommentCount(BaseViewHolder holder, VideoEntity entity) {
        // Video rows fill the comment count from getComment.
        TextView commentTv = holder.getView(R.id.tv_comment_count);
        commentTv.setText(CommonUtils.getCountStr(mContext, entity.getComment()));
    }

    /**
     * 视频-点赞
     *
     * @param holder
     * @param entity
     */
    private void updateVideoLikeInfo(BaseViewHolder holder, VideoEntity entity) {
        // 点赞的标记
        ImageView mLikeMarkerIv = holder.getView(R.id.iv_like_marker);
        // 点赞的数量
        TextView mLikeCountTv = holder.getView(R.id.tv_like_count);
        // 点赞标记
        mLikeMarkerIv.setSelected(entity.isLike());
        // 点赞数量
        mLikeCountTv.setText(CommonUtils.getCountStr(mContext, entity.getLike()));
    }

    /**
     * 文章-显示封面
     *
     * @param holder
     * @param entity
     */
    private void updateArticleCover(BaseViewHolder holder, ArticleEntity entity) {
        // 封面图
        ImageView mCoverIv = holder.getView(R.id.iv_cover);
        // 封面图
        if (!TextUtils.isEmpty(entity.getCover())) {
            // Articles use a single cover URL, with their own default drawable as the placeholder
            // and the shared transform. Without a cover, the drawable is set directly, so the
            // transform is not applied to it.
            GlideImageUtil.loadImageFromInternet(
                    entity.getCover()
                    , R.drawable.bg_default_95dp
                    , mCoverIv
                    , transformation);
        } else {
            mCoverIv.setImageResource(R.drawable.bg_default_95dp);
        }
    }

    /**
     * 文章-标题
     *
     * @param holder
     * @param entity
     */
    private void updateArticleTitle(BaseViewHolder holder, ArticleEntity entity) {
        // 标题
        TextView mTitleTv = holder.getView(R.id.tv_title);
        // 显示标题
        if (!TextUtils.isEmpty(entity.getTitle())) {
            // A null or empty title is written as empty text, so a recycled row does not keep the
            // previous article's title.
            mTitleTv.setText(entity.getTitle());
        } else {
            mTitleTv.setText("");
        }
    }

    /**
     * 文章-浏览量
     *
     * @param holder
     * @param entity
     */
    private void updateArticleBrowseCount(BaseViewHolder holder, ArticleEntity entity) {
        // 浏览量
        TextView mBrowseCountTv = holder.getView(R.id.tv_browse_count);
        // This getCountStr overload takes no context, unlike the one used for comment and like
        // counts in the other rows.
        mBrowseCountTv.setText(CommonUtils.getCountStr(entity.getBrowse()));
    }

    /**
     * 文章-创建时间
     *
     * @param holder
     * @param entity
     */
    private void updateArticleCreateTime(BaseViewHolder holder, ArticleEntity entity) {
        // 创建时间
        TextView mCreateTimeTv = holder.getView(R.id.tv_create_time);
        // 显示创建时间
        mCreateTimeTv.setText(CommonUtils.getDurationTimeStr(mContext,
                currMillis,
                entity.getCreate_time() * 1000L));
    }

    /**
     * 可删除-是否可滑动删除
     *
     * @param holder
     * @param entity
     */
    private void updateDeleteEnable(BaseViewHolder holder, BaseLogicBean entity) {
        // 滑动菜单布局
        SwipeMenuLayout mSwipeMenuSml = holder.getView(R.id.sml_menu);
        // deleteEnable equals !selectorMode once setSelectorMode has been called. Before any call
        // it is false, so rows cannot be swiped open.
        mSwipeMenuSml.setSwipeEnable(deleteEnable);
    }

    /**
     * 可多选-更新显示模式
     *
     * @param holder
     * @param entity
     */
    private void updateMultipleMode(BaseViewHolder holder, BaseLogicBean entity) {
        // 常规视图
        RelativeLayout mRootRl = holder.getView(R.id.rl_root);
        // 选择标记
        ImageView mSelectorMarkerIv = holder.getView(R.id.iv_selector_marker);
        // 多选时右移露出选择标记
        if (selectorMode) {
            // In selection mode the whole row is shifted toward the end by the w_40 dimension,
            // which reveals the selector marker. Outside selection mode the translation is reset
            // to 0, because recycled views keep their last translation.
            mRootRl.setTranslationX(mContext.getResources().getDimensionPixelSize(R.dimen.w_40));
        } else {
            mRootRl.setTranslationX(0f);
        }
    }

    /**
     * 可多选-是否已选择
     *
     * @param holder
     * @param entity
     */
    private void updateItemSelectStatus(BaseViewHolder holder, BaseLogicBean entity) {
        // 选择标记
        ImageView mSelectorMarkerIv = holder.getView(R.id.iv_selector_marker);
        // The marker's selected state follows the item's own isSelect flag, so selection lives in
        // the data rather than in the view. A change in that flag shows only after the row is
        // rebound.
        mSelectorMarkerIv.setSelected(entity.isSelect());
    }

}
