/*
 * Binds a home feed in which mood, review and article entries use their own card layouts and are
 * grouped into sections of consecutive entries that share an item type. convert chooses a binder
 * by item type. Each binder fills its card from the entity and then calls three shared helpers.
 * Those helpers look at the neighbouring entries in getData() to decide whether the card opens a
 * section (title, description, divider, top margin) or closes one (the "more" row, plus a bottom
 * margin on the last card). Holder positions are adapter positions, so the header count is
 * subtracted before the data list is indexed. Relative publish times are measured from one
 * timestamp taken when the adapter is built.
 */
package com.talrario.bl_ixdetia.function.main.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.model.ArticleEntity;
import com.talrario.lib_project_common.model.MoodEntity;
import com.talrario.lib_project_common.model.ReviewEntity;
import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.lib_project_common.widget.GridPicturePreviewView;
import com.talrario.lib_project_common.widget.PercentImageView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.joda.time.DateTime;

public class HomeListMainAdapter extends BaseMultiItemQuickAdapter<BaseLogicBean, BaseViewHolder> {

    /**
     * Wall-clock milliseconds taken once in the constructor. Every relative time string is
     * measured from this value, so a card bound later still counts from adapter creation, not from
     * the moment of binding.
     */
    private long now_millis;

    public HomeListMainAdapter(List<BaseLogicBean> data) {
        super(data);

        now_millis = System.currentTimeMillis();

        // Each item type code is tied to a layout here, and convert must branch on the same codes.
        // PRODUCT and REVIEW register the same review layout.
        addItemType(BaseOptTypeEnum.MOOD.getCode(),R.layout.layout_home_mood_item);
        addItemType(BaseOptTypeEnum.PRODUCT.getCode(),R.layout.layout_home_review_item);
        addItemType(BaseOptTypeEnum.REVIEW.getCode(),R.layout.layout_home_review_item);
        addItemType(BaseOptTypeEnum.ARTICLE.getCode(),R.layout.layout_home_artcle_item);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BaseLogicBean baseLogicBean) {
        // The casts below depend on each bean's getItemType code matching its concrete entity
        // class. A mismatch fails with a ClassCastException at bind time.
        if (baseLogicBean.getItemType() == BaseOptTypeEnum.MOOD.getCode()) {
            updateMoodItemView(baseViewHolder,(MoodEntity) baseLogicBean);

            // Ids added here are reported through the base adapter's child-click callback. The
            // host tells them apart by view id.
            baseViewHolder.addOnClickListener(R.id.iv_author_avatar);
            baseViewHolder.addOnClickListener(R.id.ll_author_container);
            baseViewHolder.addOnClickListener(R.id.ll_like_container);
            baseViewHolder.addOnClickListener(R.id.ll_collect_container);
        } else if (baseLogicBean.getItemType() == BaseOptTypeEnum.PRODUCT.getCode()) {

        } else if (baseLogicBean.getItemType() == BaseOptTypeEnum.REVIEW.getCode()) {
            setupReviewItemView(baseViewHolder,(ReviewEntity) baseLogicBean);

            baseViewHolder.addOnClickListener(R.id.rl_review_item_author_container);
            baseViewHolder.addOnClickListener(R.id.tv_scenic_item_like_count);
        } else if (baseLogicBean.getItemType() == BaseOptTypeEnum.ARTICLE.getCode()) {
            updateArticleItemView(baseViewHolder,(ArticleEntity)baseLogicBean);
        }

        // These two ids are registered for every item type, after the type-specific ones.
        baseViewHolder.addOnClickListener(R.id.content_container);
        baseViewHolder.addOnClickListener(R.id.ll_item_part_more);
    }

    /**
     * Fills a mood card. The like and collect flags count as set only when they equal 1, so 0, 2
     * or any other value shows the unselected state. The part helpers run last because they depend
     * only on position and type, not on the card's content.
     */
    private void updateMoodItemView(BaseViewHolder baseViewHolder,MoodEntity moodEntity){
        this.updateMoodItemAuthorAvatar(baseViewHolder,moodEntity.getAvatar());
        this.updateMoodItemNickName(baseViewHolder,moodEntity.getUser_name());
        this.updateMoodItemLikeCount(baseViewHolder,moodEntity.getLike());
        this.updateMoodItemLikeStatusView(baseViewHolder,moodEntity.getIs_like()==1);
        this.updateMoodItemCommentCount(baseViewHolder,moodEntity.getComment());
        this.updateMoodItemCollectCount(baseViewHolder,moodEntity.getCollect());
        this.updateMoodItemCollectStatusView(baseViewHolder,moodEntity.getIs_collect()==1);
        this.updateMoodItemContent(baseViewHolder,moodEntity.getContent());
        // create_time is in seconds. Multiplying by the long literal 1000l makes the product a
        // long in milliseconds (e.g. 1000 becomes 1000000) before it is compared with now_millis.
        this.updateMoodItemPublisherDate(
                baseViewHolder,CommonUtils.getDurationTimeStr(mContext,now_millis,moodEntity.getCreate_time()*1000l));
        this.updateMoodItemPreview(baseViewHolder,moodEntity.getImage_list());
        this.updateMoodItemLocationView(baseViewHolder,moodEntity.getProvince(),
                moodEntity.getCity(),moodEntity.getDistrict(),moodEntity.getAddress());
        // The concern button is always hidden on mood cards in this list.
        this.updateMoodItemConcernVisibility(baseViewHolder,false);
        this.updatePartTitleContainerVisibility(baseViewHolder,moodEntity);
        this.updatePartMoreVisibility(baseViewHolder,moodEntity);
        this.updatePartMarginParams(baseViewHolder,moodEntity);
    }

    /**
     * 更新信息发布者头像
     * @param authorAvatarUrl
     */
    private void updateMoodItemAuthorAvatar(BaseViewHolder baseViewHolder,String authorAvatarUrl){
        // TextUtils.isEmpty treats null as empty, so a missing or blank URL loads the bundled
        // default avatar as a circle instead of a network request.
        ImageView iv_author_avatar = baseViewHolder.getView(R.id.iv_author_avatar);

        if (TextUtils.isEmpty(authorAvatarUrl)) {
            GlideImageUtil.loadCircleImageFromResource(R.drawable.ic_avatar_default,iv_author_avatar);
        } else {
            GlideImageUtil.loadCircleImageFromInternet(authorAvatarUrl,iv_author_avatar);
        }
    }

    /**
     * 显示动态发布日期
     * @param publishDate
     */
    private void updateMoodItemPublisherDate(BaseViewHolder baseViewHolder,String publishDate){
        TextView tv_create_time = baseViewHolder.getView(R.id.tv_create_time);
        tv_create_time.setText(publishDate);
    }

    /**
     * 更新动态发布者昵称
     * @param nickName
     */
    private void updateMoodItemNickName(BaseViewHolder baseViewHolder,String nickName){
        TextView tv_author_nickname = baseViewHolder.getView(R.id.tv_author_nickname);
        // Any empty nickname is replaced by a placeholder string. Every bind writes some text, so
        // a recycled holder never keeps the previous author's name.
        if (TextUtils.isEmpty(nickName)) {
            tv_author_nickname.setText(R.string.tips_user_never_set_nickname);
        } else {
            tv_author_nickname.setText(nickName);
        }
    }

    /**
     * 更新动态点赞数量
     * @param likeCount
     */
    private void updateMoodItemLikeCount(BaseViewHolder baseViewHolder,int likeCount){
        TextView tv_like_count = baseViewHolder.getView(R.id.tv_like_count);
        tv_like_count.setText(String.valueOf(likeCount));
    }

    private void updateMoodItemLikeStatusView(BaseViewHolder baseViewHolder,boolean isLiked){
        ImageView iv_like_marker = baseViewHolder.getView(R.id.iv_like_marker);
        // The liked flag is carried by the marker's selected state. How that looks depends on the
        // view's drawable.
        iv_like_marker.setSelected(isLiked);
    }

    /**
     * 更新动态评论数量
     * @param commentCount
     */
    private void updateMoodItemCommentCount(BaseViewHolder baseViewHolder,int commentCount){
        TextView tv_comment_count = baseViewHolder.getView(R.id.tv_comment_count);
        tv_comment_count.setText(String.valueOf(commentCount));
    }

    /**
     * 更新动态收藏数量
     * @param collectCount
     */
    private void updateMoodItemCollectCount(BaseViewHolder baseViewHolder,int collectCount){
        TextView tv_collect_count = baseViewHolder.getView(R.id.tv_collect_count);
        tv_collect_count.setText(String.valueOf(collectCount));
    }

    private void updateMoodItemCollectStatusView(BaseViewHolder baseViewHolder,boolean isCollectedMood){
        ImageView iv_collect_marker = baseViewHolder.getView(R.id.iv_collect_marker);
        iv_collect_marker.setSelected(isCollectedMood);
    }

    /**
     * 更新动态内容
     * @param contentStr
     */
    private void updateMoodItemContent(BaseViewHolder baseViewHolder,String contentStr){
        TextView tv_content = baseViewHolder.getView(R.id.tv_content);
        // With no content the text view is hidden, not blanked. The else branch sets it visible
        // again because a recycled holder may have been hidden by an earlier item.
        if (TextUtils.isEmpty(contentStr)) {
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(contentStr);
        }
    }

    /**
     * 更新是否显示关注按钮
     * @param isShowConcernBtn
     */
    private void updateMoodItemConcernVisibility(BaseViewHolder baseViewHolder,boolean isShowConcernBtn){
        ImageButton ib_concern = baseViewHolder.getView(R.id.ib_concern);
        if (isShowConcernBtn) {
            ib_concern.setVisibility(View.VISIBLE);
        } else {
            ib_concern.setVisibility(View.GONE);
        }
    }

    private void setupMoodItemConcernStatus(BaseViewHolder baseViewHolder,boolean isConcerned){
        TextView tv_humen_recommend_item_concern_writer = baseViewHolder.getView(R.id.ib_concern);
        if (isConcerned) {
            tv_humen_recommend_item_concern_writer.setText(R.string.text_already_concern);
            tv_humen_recommend_item_concern_writer.setSelected(true);
        } else {
            tv_humen_recommend_item_concern_writer.setText(R.string.text_concern_2);
            tv_humen_recommend_item_concern_writer.setSelected(false);
        }
    }

    /**
     * 更新动态图片展示部分
     * @param imageUrls
     */
    private void updateMoodItemPreview(BaseViewHolder baseViewHolder,List<String> imageUrls){
        GridPicturePreviewView grid_picture_preview_view = baseViewHolder.getView(R.id.grid_picture_preview_view);
        // A null or empty list hides the grid. Otherwise the whole list is passed to the grid, and
        // the view is made visible again for recycled holders.
        if (imageUrls == null || imageUrls.size() == 0) {
            grid_picture_preview_view.setVisibility(View.GONE);
        } else {
            grid_picture_preview_view.setVisibility(View.VISIBLE);
            grid_picture_preview_view.setImageListData(imageUrls);
        }
    }

    /**
     * 更新动态发布地点信息
     * @param address 发布动态的具体地址
     */
    private void updateMoodItemLocationView(BaseViewHolder baseViewHolder,String province,String city,String district,String address){
        TextView tv_location = baseViewHolder.getView(R.id.tv_location);
        // The row is hidden when all four parts are empty. Otherwise the text is built from
        // city and address alone, and hidden if neither is set.
        if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city) && TextUtils.isEmpty(district) && TextUtils.isEmpty(address)) {
            tv_location.setVisibility(View.GONE);
        } else {
            // Empty parts are skipped, and the separator is used only between two parts.
            StringBuffer locationStr = new StringBuffer();
            // Province and district only take part in the all-empty test. Example: city "A" and
            // address "B" give "A·B". Only address "B" gives "B". Only a province set gives an
            // empty string, so the row is hidden.
            if (!TextUtils.isEmpty(city)) {
                locationStr.append(city);
            }
            if (!TextUtils.isEmpty(address)) {
                if (locationStr.length() > 0) {
                    locationStr.append("·");
                }
                locationStr.append(address);
            }
            tv_location.setVisibility(locationStr.length() > 0 ? View.VISIBLE : View.GONE);
            tv_location.setText(locationStr.toString());
        }
    }

    /**
     * 编辑测评卡片样式
     * @param reviewEntity
     */
    private void setupReviewItemView(BaseViewHolder baseViewHolder,ReviewEntity reviewEntity){
        // Fills a review card. create_time is converted from seconds to milliseconds with a long
        // multiply. The concern and like flags count as set only when they equal 1. The three part
        // helpers run last, just as they do for moods and articles.
        setupReviewAuthorAvatar(baseViewHolder,reviewEntity.getAvatar());
        setupReviewNickNameView(baseViewHolder,reviewEntity.getUser_name());
        setupReviewPublishDateView(baseViewHolder,reviewEntity.getCreate_time()*1000l);
        updateReviewConcernStatusView(baseViewHolder,reviewEntity.getIs_concern()==1);
        updateReviewCoverView(baseViewHolder,reviewEntity);
        updateReviewIntroView(baseViewHolder,reviewEntity.getContent());
        updateReviewLocationView(
                baseViewHolder,
                reviewEntity.getProduct_province(),
                reviewEntity.getProduct_city(),
                reviewEntity.getProduct_district(),
                reviewEntity.getProduct_address());
        updateReviewNameView(baseViewHolder,reviewEntity.getProduct_title());
        updateReviewLikeCountView(baseViewHolder,reviewEntity.getLike());
        updateReviewLikeStatusView(baseViewHolder,reviewEntity.getIs_like()==1);
        updatePartTitleContainerVisibility(baseViewHolder,reviewEntity);
        updatePartMoreVisibility(baseViewHolder,reviewEntity);
        updatePartMarginParams(baseViewHolder,reviewEntity);
    }

    /**
     * 加载测评作者头像
     * @param headimgUrl
     */
    private void setupReviewAuthorAvatar(BaseViewHolder baseViewHolder,String headimgUrl){
        ImageView iv_review_item_author_avatar = baseViewHolder.getView(R.id.iv_review_item_author_avatar);

        // An empty or null URL falls back to the default avatar drawable. Otherwise the remote
        // image is loaded cropped to a circle.
        if (TextUtils.isEmpty(headimgUrl)) {
            GlideImageUtil.loadCircleImageFromResource(R.drawable.ic_avatar_default,iv_review_item_author_avatar);
        } else {
            GlideImageUtil.loadCircleImageFromInternet(headimgUrl,iv_review_item_author_avatar);
        }
    }

    /**
     * 设置测评作者昵称
     * @param nickName
     */
    private void setupReviewNickNameView(BaseViewHolder baseViewHolder,String nickName){
        TextView tv_review_item_author_nickname = baseViewHolder.getView(R.id.tv_review_item_author_nickname);
        if (TextUtils.isEmpty(nickName)) {
            // Review cards use a different placeholder string resource from the mood card's for a
            // missing nickname.
            tv_review_item_author_nickname.setText(R.string.warning_nickname_is_null);
        } else {
            tv_review_item_author_nickname.setText(nickName);
        }
    }

    /**
     * 设置测评发布日期
     * @param createTimeMillis
     */
    private void setupReviewPublishDateView(BaseViewHolder baseViewHolder,long createTimeMillis){
        TextView tv_review_item_publish_time = baseViewHolder.getView(R.id.tv_review_item_publish_time);
        // Shows the distance from now_millis, the adapter's creation time, to the given
        // millisecond timestamp, as formatted by CommonUtils.
        tv_review_item_publish_time.setText(CommonUtils.getDurationTimeStr(mContext,now_millis,createTimeMillis));
    }

    /**
     * 设置用户测评关注状态
     * @param isConcerned
     */
    private void updateReviewConcernStatusView(BaseViewHolder baseViewHolder,boolean isConcerned){
        TextView tv_review_item_author_concern =baseViewHolder.getView(R.id.tv_review_item_author_concern);
        // The label text and the selected state are always set together, so a recycled holder
        // cannot show one state's text with the other state's look.
        if (isConcerned) {
            tv_review_item_author_concern.setText(R.string.text_already_concern);
            tv_review_item_author_concern.setSelected(true);
        } else {
            tv_review_item_author_concern.setText(R.string.text_concern_2);
            tv_review_item_author_concern.setSelected(false);
        }
    }

    /**
     * 更新测评封面
     * @param reviewEntity
     */
    private void updateReviewCoverView(BaseViewHolder baseViewHolder,ReviewEntity reviewEntity){
        PercentImageView iv_scenic_item_cover = baseViewHolder.getView(R.id.iv_scenic_item_cover);
        // Only the first image of the list becomes the cover, loaded rounded with center crop. A
        // null or empty list shows the default picture drawable.
        if (reviewEntity.getImage_list() == null || reviewEntity.getImage_list().size() <= 0) {
            GlideImageUtil.loadRoundImageFromResource(
                    R.drawable.bg_picture_default,
                    iv_scenic_item_cover);
        } else {
            GlideImageUtil.loadRoundImageFromInternet(
                    reviewEntity.getImage_list().get(0),
                    ImageView.ScaleType.CENTER_CROP,
                    iv_scenic_item_cover);
        }
    }

    /**
     * 更新测评简介
     * @param introStr 测评简介
     */
    private void updateReviewIntroView(BaseViewHolder baseViewHolder,String introStr){
        TextView tv_scenic_item_intro = baseViewHolder.getView(R.id.tv_scenic_item_intro);
        // An empty intro writes "" rather than hiding the view. The card keeps its space, and no
        // text from a recycled holder remains.
        if (TextUtils.isEmpty(introStr)) {
            tv_scenic_item_intro.setText("");
        } else {
            tv_scenic_item_intro.setText(introStr);
        }
    }

    /**
     * 更新测评地点
     * @param province 省份
     * @param city 城市
     * @param district 区县
     * @param address 地址
     */
    private void updateReviewLocationView(BaseViewHolder baseViewHolder,String province,String city,String district,String address){
        TextView tv_scenic_item_location = baseViewHolder.getView(R.id.tv_scenic_item_location);
        // Hidden when all four location parts are empty or the address is empty. Only the address is shown.
        if (TextUtils.isEmpty(province) &&
                TextUtils.isEmpty(city) && TextUtils.isEmpty(district) &&
                TextUtils.isEmpty(address)) {
            tv_scenic_item_location.setVisibility(View.GONE);
        } else {
            StringBuffer locationStr = new StringBuffer();
            // Only the address reaches the screen. Example: a city with an empty address passes
            // the first test but leaves the buffer empty, so the row is hidden.
            if (!TextUtils.isEmpty(address)) {
                locationStr.append(address);
            }
            tv_scenic_item_location.setVisibility(locationStr.length() > 0 ? View.VISIBLE : View.GONE);
            tv_scenic_item_location.setText(locationStr.toString());
        }
    }

    /**
     * 更新测评商品名称
     * @param productTitle
     */
    private void updateReviewNameView(BaseViewHolder baseViewHolder,String productTitle){
        TextView tv_scenic_item_name = baseViewHolder.getView(R.id.tv_scenic_item_name);
        // The product name is hidden when empty, and shown again in the else branch for recycled
        // holders.
        if (TextUtils.isEmpty(productTitle)) {
            tv_scenic_item_name.setVisibility(View.GONE);
        } else {
            tv_scenic_item_name.setVisibility(View.VISIBLE);
            tv_scenic_item_name.setText(productTitle);
        }
    }

    /**
     * 更新测评点赞数量
     * @param likeCount
     */
    private void updateReviewLikeCountView(BaseViewHolder baseViewHolder,int likeCount){
        TextView tv_scenic_item_like_count = baseViewHolder.getView(R.id.tv_scenic_item_like_count);
        tv_scenic_item_like_count.setText(String.valueOf(likeCount));
    }

    private void updateReviewLikeStatusView(BaseViewHolder baseViewHolder,boolean hasLiked){
        // This is the same TextView that shows the like count. Its selected state carries the like
        // flag, and convert registers it as a click target.
        TextView tv_scenic_item_like_count = baseViewHolder.getView(R.id.tv_scenic_item_like_count);
        tv_scenic_item_like_count.setSelected(hasLiked);
    }

    /**
     * Fills an article card. Unlike the other cards, the article shows an absolute date rather
     * than a relative time. The seconds-to-milliseconds conversion still happens here.
     */
    private void updateArticleItemView(BaseViewHolder baseViewHolder,ArticleEntity articleEntity){
        updateArticleCoverView(baseViewHolder,articleEntity);
        updateArticleTitleView(baseViewHolder,articleEntity.getContent());
        updateArtcleBrowserCountView(baseViewHolder,articleEntity.getBrowse());
        updateArticlePublishTime(baseViewHolder,articleEntity.getCreate_time()*1000l);
        updatePartTitleContainerVisibility(baseViewHolder,articleEntity);
        updatePartMoreVisibility(baseViewHolder,articleEntity);
        updatePartMarginParams(baseViewHolder,articleEntity);
    }

    /**
     * 更新文章封面
     * @param articleEntity
     */
    private void updateArticleCoverView(BaseViewHolder baseViewHolder,ArticleEntity articleEntity){
        ImageView iv_article_item_cover = baseViewHolder.getView(R.id.iv_article_item_cover);
        // A null entity is accepted here and gets the default cover. The else branch makes the
        // cover visible before loading the first image with center crop.
        if (articleEntity == null || articleEntity.getImage_list() == null || articleEntity.getImage_list().size() == 0) {
            GlideImageUtil.loadRoundImageFromResource(
                    R.drawable.bg_picture_default,ImageView.ScaleType.CENTER_CROP,iv_article_item_cover);
        } else {
            iv_article_item_cover.setVisibility(View.VISIBLE);
            GlideImageUtil.loadRoundImageFromInternet(
                    articleEntity.getImage_list().get(0),ImageView.ScaleType.CENTER_CROP,iv_article_item_cover);
        }
    }

    /**
     * 更新文章标题
     * @param titleStr
     */
    private void updateArticleTitleView(BaseViewHolder baseViewHolder,String titleStr){
        TextView tv_article_item_title = baseViewHolder.getView(R.id.tv_article_item_title);
        if (TextUtils.isEmpty(titleStr)) {
            tv_article_item_title.setText("");
        } else {
            tv_article_item_title.setText(titleStr);
        }
    }

    /**
     * 更新文章浏览量
     * @param browseCount
     */
    private void updateArtcleBrowserCountView(BaseViewHolder baseViewHolder,int browseCount){
        TextView tv_article_item_browse_count = baseViewHolder.getView(R.id.tv_article_item_browse_count);
        // The text is the formatted count followed by two string resources, joined with no
        // separator.
        tv_article_item_browse_count.setText(new StringBuffer()
                .append(CommonUtils.formatBigNumber(browseCount)).append(mContext.getResources().getString(R.string.text_person))
                .append(mContext.getResources().getString(R.string.text_browse)).toString());
    }

    /**
     * 更新文章发布时间
     * @param createTime
     */
    private void updateArticlePublishTime(BaseViewHolder baseViewHolder,long createTime){
        TextView tv_article_item_publish_time = baseViewHolder.getView(R.id.tv_article_item_publish_time);
        // DateTime.now() carries the default time zone and withMillis keeps it, so the yyyy-MM-dd
        // date follows the device's zone.
        tv_article_item_publish_time.setText(
                DateTime.now().withMillis(createTime).toString("yyyy-MM-dd"));
    }

    /**
     * 更新分类标题，描述等信息
     * @param bean
     */
    private void updatePartTitleContainerVisibility(BaseViewHolder baseViewHolder,BaseLogicBean bean){
        // Decides whether this card opens a section. Holders at header positions are left as they
        // are. The first data item always opens one. Any other item opens one only when its type
        // differs from the data item just before it.
        int adapterPosition = baseViewHolder.getAdapterPosition();
        int headerCount = this.getHeaderLayoutCount();
        if (adapterPosition < headerCount) {

        } else if (adapterPosition == headerCount) {
            // The first data item has adapter position equal to headerCount, so it always shows
            // the section title, description and divider.
            this.updatePartTitleVisibility(baseViewHolder,true);
            this.updatePartDescVisibility(baseViewHolder,true);
            this.updatePartDividerVisibility(baseViewHolder,true);
        } else {
            // This index points at the previous data item. Example: 1 header and adapterPosition 3
            // give current index 2 and realPosition 1.
            int realPosition = adapterPosition - this.getHeaderLayoutCount() - 1;
            BaseLogicBean bean1 = getData().get(realPosition);
            if (bean1.getItemType() != bean.getItemType()) {
                this.updatePartTitleVisibility(baseViewHolder,true);
                this.updatePartDescVisibility(baseViewHolder,true);
                this.updatePartDividerVisibility(baseViewHolder,true);
            } else {
                this.updatePartTitleVisibility(baseViewHolder,false);
                this.updatePartDescVisibility(baseViewHolder,false);
                this.updatePartDividerVisibility(baseViewHolder,false);
            }
        }
    }

    private void updatePartTitleVisibility(BaseViewHolder baseViewHolder,boolean isShowTitle){
        TextView tv_part_title= baseViewHolder.getView(R.id.tv_part_title);
        tv_part_title.setVisibility(isShowTitle ? View.VISIBLE : View.GONE);
    }

    private void updatePartDescVisibility(BaseViewHolder baseViewHolder,boolean isShowDesc){
        TextView tv_part_desc= baseViewHolder.getView(R.id.tv_part_desc);
        tv_part_desc.setVisibility(isShowDesc ? View.VISIBLE : View.GONE);
    }

    private void updatePartDividerVisibility(BaseViewHolder baseViewHolder,boolean isShowDivider){
        View v_part_title_divider = baseViewHolder.getView(R.id.v_part_title_divider);
        v_part_title_divider.setVisibility(isShowDivider ?View.VISIBLE : View.GONE);
    }

    /**
     * 更新点击查看更多分类数据
     * @param bean 当前卡片数据实体类
     */
    private void updatePartMoreVisibility(BaseViewHolder baseViewHolder,BaseLogicBean bean){
        // Decides whether this card closes a section, which means showing the "more" row.
        // adapterTotalCount is the adapter position of the last data item. Example: 5 items and 1
        // header give 5.
        int adapterPosition = baseViewHolder.getAdapterPosition();
        int adapterTotalCount = getData().size() - 1 + getHeaderLayoutCount();
        // Positions past the last data item are left untouched.
        if (adapterPosition > adapterTotalCount) {
        } else if (adapterPosition == adapterTotalCount) {
            this.updatePartMoreVisibility(baseViewHolder,true);
        } else {
            // This index points at the next data item. Example: 1 header and adapterPosition 3
            // give current index 2 and realPosition 3. When the types differ, this card ends its
            // section.
            int realPosition  = adapterPosition - this.getHeaderLayoutCount() + 1;
            BaseLogicBean tempBean = getData().get(realPosition);
            if (tempBean.getItemType() != bean.getItemType()) {
                this.updatePartMoreVisibility(baseViewHolder,true);
            } else {
                this.updatePartMoreVisibility(baseViewHolder,false);
            }
        }
    }

    /**
     * This overload takes the decided boolean and only toggles the view. The bean overload above
     * works out that boolean.
     */
    private void updatePartMoreVisibility(BaseViewHolder baseViewHolder,boolean isShowPartMore){
        LinearLayout ll_item_part_more = baseViewHolder.getView(R.id.ll_item_part_more);
        ll_item_part_more.setVisibility(isShowPartMore? View.VISIBLE : View.GONE);
    }

    /**
     * 更新条目外边距数据
     */
    private void updatePartMarginParams(BaseViewHolder baseViewHolder,BaseLogicBean bean){
        // Adjusts the card container's margins through its existing MarginLayoutParams object,
        // which is modified in place. Header positions get zero margins. A data item gets the h_10
        // top margin when it opens a section, by the same previous-item test used for the title.
        // Only the last data item gets the h_33 bottom margin. All others get zero so recycled
        // holders lose old margins.
        int headerCount = getHeaderLayoutCount();
        int adapterPosition= baseViewHolder.getAdapterPosition();
        int adapterTotalCount = getData().size() - 1 + getHeaderLayoutCount();
        View ll_item_container = baseViewHolder.getView(R.id.ll_item_container);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)ll_item_container.getLayoutParams();

        if (adapterPosition < headerCount) {
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = 0;
        } else {
            if (adapterPosition == headerCount) {
                layoutParams.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.h_10);
            } else {
                // As in the title helper, this index is the previous data item. Its type decides
                // whether a gap is placed above this card.
                int realPosition = adapterPosition - this.getHeaderLayoutCount() - 1;
                BaseLogicBean tempBean = getData().get(realPosition);
                if (tempBean.getItemType() != bean.getItemType()) {
                    layoutParams.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.h_10);
                } else {
                    layoutParams.topMargin = 0;
                }
            }

            // The same last-item position as in the "more" helper. Only that card gets the bottom
            // spacing.
            if (adapterPosition == adapterTotalCount) {
                layoutParams.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.h_33);
            } else {
                layoutParams.bottomMargin = 0;
            }
        }
    }
}
