/*
 * Binds search results of four kinds (mood, product, review and article) into separate row
 * layouts, one per item type code registered in the constructor. convert picks the layout's binder
 * by that code and casts the item to the matching entity, and each binder fills its row through a
 * chain of small per-view helpers. Moods and articles show publish time relative to one shared
 * instant, captured in currTimeMillis on the first bind, so every row measures against the same
 * "now". After the per-type binding, every row gets its top margin reset and click listeners for
 * the root container and the delete button.
 */
package com.ixdetia.module_search.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.ArticleEntity;
import com.talrario.lib_project_common.model.MoodEntity;
import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.model.ReviewEntity;
import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.ixdetia.module_search.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.joda.time.DateTime;

public class BaseSearchResultListAdapter extends BaseMultiItemQuickAdapter<BaseLogicBean, BaseViewHolder> {

    /**
     * Reference "now" for relative publish times. It is set at construction and then overwritten
     * on the first convert call.
     */
    private long currTimeMillis; // 当前系统时间

    /**
     * Guards the one-time capture in convert. It is never reset here, so rows bound much later
     * still measure against the first-bind instant.
     */
    private boolean isInit; // 是否初始化

    /**
     * Starts empty rather than null, and is replaced only through setCurr_keyword.
     */
    private String curr_keyword;

    /**
     * The type code to layout mapping registered here must cover every item type in the data,
     * because convert casts by the same codes.
     */
    public BaseSearchResultListAdapter(List<BaseLogicBean> data) {
        super(data);
        currTimeMillis = System.currentTimeMillis(); // 获取系统当前时间戳
        isInit = false;
        curr_keyword = "";
        // PRODUCT items are mapped to the scenic layout, and every product helper below writes
        // into that layout's view ids.
        addItemType(BaseOptTypeEnum.MOOD.getCode(), R.layout.layout_base_search_result_list_mood_item); // 心情
        addItemType(BaseOptTypeEnum.PRODUCT.getCode(), R.layout.layout_base_search_result_list_scenic_item); // 景区
        addItemType(BaseOptTypeEnum.REVIEW.getCode(), R.layout.layout_base_search_result_list_review_item);
        addItemType(BaseOptTypeEnum.ARTICLE.getCode(), R.layout.layout_base_search_result_list_article_item); // 文章
    }

    public void setCurr_keyword(String curr_keyword) {
        this.curr_keyword = curr_keyword;
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseLogicBean item) {
        // Capturing the time here, not only in the constructor, means the time between creating
        // the adapter and first showing it does not count toward displayed durations.
        if (!isInit) {
            currTimeMillis = System.currentTimeMillis(); // 记录首次绑定时的系统时间，用于计算发布时长
            isInit = true;
        }
        // Each cast relies on the item's type code matching its concrete class, or it throws
        // ClassCastException. An item whose code matches none of the four skips content binding
        // and still gets the margin and click setup below.
        if (item.getItemType() == BaseOptTypeEnum.MOOD.getCode()) updateMoodItemView(helper, (MoodEntity) item);
        else if (item.getItemType() == BaseOptTypeEnum.PRODUCT.getCode())
            updateScenicItemView(helper, (ProductEntity) item);
        else if (item.getItemType() == BaseOptTypeEnum.REVIEW.getCode())
            updateReviewItemView(helper, (ReviewEntity) item);
        else if (item.getItemType() == BaseOptTypeEnum.ARTICLE.getCode())
            updateArticleItemView(helper, (ArticleEntity) item);

        // 设置适配器根容器外边距
        setupRootContainerMarginParams(helper);

        // 点击事件
        helper.addOnClickListener(R.id.root_container); // 根容器
        // Both ids are registered for every item kind, so a shared child-click handler tells root
        // taps from delete taps by view id.
        helper.addOnClickListener(R.id.fl_item_delete); // 删除按钮
    }

    // 更新心情条目视图
    private void updateMoodItemView(BaseViewHolder helper, MoodEntity itemData) {
        // 更新封面视图
        updateMoodItemCoverView(helper, itemData.getImage_list() == null || itemData.getImage_list().isEmpty()
                ? null : itemData.getImage_list().get(0));
        // 更新标题视图
        updateMoodItemTitleView(helper, itemData.getContent());
        // 更新浏览量视图
        updateMoodItemBrowseCountView(helper, itemData.getBrowse());
        // 更新发布时间视图
        updateMoodItemPublishTimeView(helper, itemData.getCreate_time() * 1000L);
    }

    // 更新心情条目封面视图
    private void updateMoodItemCoverView(BaseViewHolder helper, String cover) {
        // The cover is the first image of the list, or null when the list is null or empty. A null
        // or empty value loads the local default drawable instead of a network image.
        ImageView iv_mood_item_cover =  helper.getView(R.id.iv_mood_item_cover);
        if (TextUtils.isEmpty(cover)) GlideImageUtil.loadRoundImageFromResource(R.drawable.bg_picture_default, iv_mood_item_cover);
        else GlideImageUtil.loadRoundImageFromInternet(cover, ImageView.ScaleType.CENTER_CROP, iv_mood_item_cover);
    }

    // 更新心情条目标题视图
    private void updateMoodItemTitleView(BaseViewHolder helper, String title) {
        TextView tv_mood_item_title = helper.getView(R.id.tv_mood_item_title);
        if (TextUtils.isEmpty(title)) tv_mood_item_title.setText("");
        else tv_mood_item_title.setText(title);
    }

    // 更新心情条目浏览量视图
    private void updateMoodItemBrowseCountView(BaseViewHolder helper, int browseCount) {
        TextView tv_mood_item_browse_count = helper.getView(R.id.tv_mood_item_browse_count);
        // Builds formatted count, person text, "|", then browse text. For example, a count of 12
        // yields formatBigNumber(12) followed by text_person, "|" and text_browse.
        tv_mood_item_browse_count.setText(new StringBuffer().append(CommonUtils.formatBigNumber(browseCount))
                .append(mContext.getResources().getString(R.string.text_person)).append("|")
                .append(mContext.getResources().getString(R.string.text_browse)).toString());
    }

    // 心情发布时间提示文字
    private void updateMoodItemPublishTimeView(BaseViewHolder helper, long publishTimestamp) {
        TextView tv_mood_item_publish_time = helper.getView(R.id.tv_mood_item_publish_time);
        // publishTimestamp is in milliseconds: updateMoodItemView multiplies create_time by 1000,
        // so create_time is stored in seconds.
        tv_mood_item_publish_time.setText(CommonUtils.parseDurationTime(mContext, currTimeMillis, publishTimestamp));
    }

    // 更新景区条目视图
    private void updateScenicItemView(BaseViewHolder helper, ProductEntity item) {
        // 更新景区名称视图
        updateScenicItemNameView(helper, item.getName());
        // 更新景区封面视图
        updateScenicItemCoverView(helper, item.getCover());
        // 更新景区评分视图
        updateScenicItemRatingView(helper, item.getStar());
        // 更新景区总分视图
        updateScenicItemScoreView(helper, item.getTotal_score());
        // 更新景区点评量视图
        updateScenicItemReviewCountView(helper, item.getReview());
        // 更新景区价格视图
        updateScenicItemPriceView(helper, item.getTicket());
        // 景区地址
        updateScenicItemLocationView(helper, item.getProvince(), item.getCity(), item.getDistrict(), item.getAddress());
    }

    // 更新景区名称视图
    private void updateScenicItemNameView(BaseViewHolder helper, String name) {
        TextView tv_scenic_item_name = helper.getView(R.id.tv_scenic_item_name);
        // An empty name falls back to a placeholder string resource rather than blank text.
        if (TextUtils.isEmpty(name)) tv_scenic_item_name.setText(R.string.text_scenic_name_never_set);
        else tv_scenic_item_name.setText(name);
    }

    // 更新景区封面视图
    private void updateScenicItemCoverView(BaseViewHolder helper, String cover) {
        ImageView iv_scenic_item_cover = helper.getView(R.id.iv_scenic_item_cover);
        if (TextUtils.isEmpty(cover))
            GlideImageUtil.loadRoundImageFromResource(R.drawable.bg_picture_default, iv_scenic_item_cover);
        else
            GlideImageUtil.loadRoundImageFromInternet(cover, ImageView.ScaleType.CENTER_CROP, iv_scenic_item_cover);
    }

    // 更新景区评分视图
    private void updateScenicItemRatingView(BaseViewHolder helper, float rating) {
        AppCompatRatingBar arb_scenic_item_rating = helper.getView(R.id.arb_scenic_item_rating);
        // The star value is passed to the rating bar unchanged, with no scaling.
        arb_scenic_item_rating.setRating(rating);
    }

    // 更新景区总分视图
    private void updateScenicItemScoreView(BaseViewHolder helper, float totalScore) {
        TextView tv_scenic_item_score = helper.getView(R.id.tv_scenic_item_score);
        // The formatted score is followed by the text_fen suffix.
        tv_scenic_item_score.setText(new StringBuffer().append(CommonUtils.formatFloatNumber(totalScore))
                .append(mContext.getResources().getString(R.string.text_fen)).toString());
    }

    // 更新景区点评量视图
    private void updateScenicItemReviewCountView(BaseViewHolder helper, int reviewCount) {
        TextView tv_scenic_item_review_count = helper.getView(R.id.tv_scenic_item_review_count);
        // The formatted review count is followed by the text_tiao and text_review strings, with no
        // separator.
        tv_scenic_item_review_count.setText(new StringBuffer().append(CommonUtils.formatBigNumber(reviewCount))
                .append(mContext.getResources().getString(R.string.text_tiao))
                .append(mContext.getResources().getString(R.string.text_review)).toString());
    }

    // 更新景区价格视图
    private void updateScenicItemPriceView(BaseViewHolder helper, double price) {
        TextView tv_scenic_item_price = helper.getView(R.id.tv_scenic_item_price);
        String real_price = CommonUtils.formatDoubleNumber(price);
        // The layout is "¥", space, price, space, text_qi, so the price always starts at index 2.
        // The span indices below depend on this order.
        String formatPrice = new StringBuffer().append("\u00A5")
                .append(" ").append(real_price).append(" ")
                .append(mContext.getResources().getString(R.string.text_qi)).toString();
        SpannableString spannableString = new SpannableString(formatPrice);
        AbsoluteSizeSpan textSizeAbsoluteSpan = new AbsoluteSizeSpan(
                mContext.getResources().getDimensionPixelSize(R.dimen.t_17)); // 设置绝对大小字符串
        ForegroundColorSpan textColorForegroundSpan = new ForegroundColorSpan(
                mContext.getResources().getColor(R.color._ff333333)); // 设置文本颜色
        // Enlarges only the number. For a price formatted as "50", the span covers indices 2 to 4
        // of "¥ 50 " plus text_qi.
        spannableString.setSpan(textSizeAbsoluteSpan, 2, 2 + real_price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Colours only the very last character, which is the final character of text_qi.
        spannableString.setSpan(textColorForegroundSpan, formatPrice.length() - 1, formatPrice.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_scenic_item_price.setText(spannableString);
    }

    // 更新景区地址视图
    private void updateScenicItemLocationView(BaseViewHolder helper, String province, String city,
                                              String district, String address) {
        TextView tv_scenic_item_location = helper.getView(R.id.tv_scenic_item_location);
        StringBuffer sb = new StringBuffer();
        // The address label is appended first. City and district are each followed by a space,
        // then the street address is added, so city "A", district "B" and address "C" give the
        // label followed by "A B C".
        sb.append(mContext.getResources().getString(R.string.text_address));
        if (!TextUtils.isEmpty(city)) {
            sb.append(city);
            sb.append(" ");
        }
        if (!TextUtils.isEmpty(district)) {
            sb.append(district);
            sb.append(" ");
        }
        if (!TextUtils.isEmpty(address)) sb.append(address);
        // The label is always appended first, so this fallback applies only when the label
        // resource and all parts are empty.
        if (TextUtils.isEmpty(sb.toString()))
            tv_scenic_item_location.setText(R.string.text_scenic_address_is_null);
        else tv_scenic_item_location.setText(sb.toString());
    }

    /**
     * A review's content is shown as its name, and total_score drives the rating bar. create_time
     * is passed unscaled, so here it is read as epoch milliseconds, unlike the ×1000 used for
     * moods and articles.
     */
    private void updateReviewItemView(BaseViewHolder helper, ReviewEntity item) {
        updateReviewItemName(helper, item.getContent());
        updateReviewItemCover(helper, item.getImage_list() == null || item.getImage_list().isEmpty()
                ? null : item.getImage_list().get(0));
        updateReviewItemRatingView(helper, item.getTotal_score());
        updateReviewItemBrowseCountView(helper, item.getBrowse());
        updateReviewItemPublishTimeView(helper, item.getCreate_time());
    }

    // 点评名称
    private void updateReviewItemName(BaseViewHolder helper, String name) {
        TextView tv_review_item_name = helper.getView(R.id.tv_review_item_name);
        if (TextUtils.isEmpty(name)) tv_review_item_name.setText("");
        else tv_review_item_name.setText(name);
    }

    // 点评封面
    private void updateReviewItemCover(BaseViewHolder helper, String cover) {
        ImageView iv_review_item_cover = helper.getView(R.id.iv_review_item_cover);
        if (TextUtils.isEmpty(cover))
            GlideImageUtil.loadRoundImageFromResource(R.drawable.bg_picture_default, iv_review_item_cover);
        else
            GlideImageUtil.loadRoundImageFromInternet(cover, ImageView.ScaleType.CENTER_CROP, iv_review_item_cover);
    }

    // 更新点评评分视图
    private void updateReviewItemRatingView(BaseViewHolder helper, float totalScore) {
        AppCompatRatingBar arb_review_item_rating = helper.getView(R.id.arb_review_item_rating);
        arb_review_item_rating.setRating(totalScore);
    }

    // 更新点评地址视图
    private void updateReviewItemLocationView(BaseViewHolder helper, String province, String city,
                                              String district, String address) {
        TextView tv_review_item_location = helper.getView(R.id.tv_review_item_location);
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(city)) {
            sb.append(city);
            sb.append(" ");
            sb.append("|");
        }
        if (!TextUtils.isEmpty(district)) {
            sb.append(district);
            sb.append(" ");
            sb.append("|");
        }
        if (!TextUtils.isEmpty(address)) sb.append(address);
        if (TextUtils.isEmpty(sb.toString())) tv_review_item_location.setText("");
        else tv_review_item_location.setText(sb.toString());
    }

    // 更新点评浏览量视图
    private void updateReviewItemBrowseCountView(BaseViewHolder helper, int browseCount) {
        TextView tv_review_item_browse_count = helper.getView(R.id.tv_review_item_browse_count);
        // Unlike the mood and article rows, this text has no "|" between the person and browse
        // strings.
        tv_review_item_browse_count.setText(new StringBuffer().append(CommonUtils.formatBigNumber(browseCount))
                .append(mContext.getResources().getString(R.string.text_person))
                .append(mContext.getResources().getString(R.string.text_browse)).toString());
    }

    // 更新点评发布时间视图
    private void updateReviewItemPublishTimeView(BaseViewHolder helper, long publishTimestamp) {
        TextView tv_review_item_publish_time = helper.getView(R.id.tv_review_item_publish_time);
        // withMillis moves the current DateTime to the given instant in the default time zone. The
        // row shows an absolute yyyy-MM-dd date, not a relative duration.
        tv_review_item_publish_time.setText(
                DateTime.now().withMillis(publishTimestamp).toString("yyyy-MM-dd"));
    }

    /**
     * Follows the same steps as the mood row, including scaling create_time from seconds to
     * milliseconds.
     */
    private void updateArticleItemView(BaseViewHolder helper, ArticleEntity itemData) {
        // 更新封面视图
        updateArticleItemCoverView(helper, itemData.getImage_list() == null || itemData.getImage_list().isEmpty()
                ? null : itemData.getImage_list().get(0));
        // 更新标题视图
        updateArticleItemTitleView(helper, itemData.getContent());
        // 更新浏览量视图
        updateArticleItemBrowseCountView(helper, itemData.getBrowse());
        // 更新发布时间视图
        updateArticleItemPublishTimeView(helper, itemData.getCreate_time() * 1000L);
    }

    // 更新文章封面视图
    private void updateArticleItemCoverView(BaseViewHolder helper, String cover) {
        ImageView iv_article_item_cover = helper.getView(R.id.iv_article_item_cover);
        if (TextUtils.isEmpty(cover))
            GlideImageUtil.loadRoundImageFromResource(R.drawable.bg_picture_default, iv_article_item_cover);
        else
            GlideImageUtil.loadRoundImageFromInternet(cover, ImageView.ScaleType.CENTER_CROP, iv_article_item_cover);
    }

    // 更新文章标题视图
    private void updateArticleItemTitleView(BaseViewHolder helper, String title) {
        TextView tv_article_item_title = helper.getView(R.id.tv_article_item_title);
        if (TextUtils.isEmpty(title)) tv_article_item_title.setText("");
        else tv_article_item_title.setText(title);
    }

    // 更新文章浏览量视图
    private void updateArticleItemBrowseCountView(BaseViewHolder helper, int browseCount) {
        TextView tv_article_item_browse_count = helper.getView(R.id.tv_article_item_browse_count);
        tv_article_item_browse_count.setText(new StringBuffer().append(CommonUtils.formatBigNumber(browseCount))
                .append(mContext.getResources().getString(R.string.text_person)).append("|")
                .append(mContext.getResources().getString(R.string.text_browse)).toString());
    }

    // 更新文章发布时间视图
    private void updateArticleItemPublishTimeView(BaseViewHolder helper, long publishTimestamp) {
        TextView tv_article_item_publish_time = helper.getView(R.id.tv_article_item_publish_time);
        // Uses the same shared currTimeMillis as mood rows, so durations in one list stay
        // consistent.
        tv_article_item_publish_time.setText(
                CommonUtils.parseDurationTime(mContext, currTimeMillis, publishTimestamp));
    }

    // 设置适配器根容器布局外边距
    private void setupRootContainerMarginParams(BaseViewHolder helper) {
        // The cast assumes the root container's parent supplies MarginLayoutParams.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) helper.getView(R.id.root_container).getLayoutParams();
        // Position equal to the header count is the first data row after any headers, and only it
        // gets the h_10 top margin. The else branch resets recycled holders that previously held
        // the first row.
        if (helper.getAdapterPosition() == getHeaderLayoutCount())
            lp.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.h_10);
        else lp.topMargin = 0;
    }
}
