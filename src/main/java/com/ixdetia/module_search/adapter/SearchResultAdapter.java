/*
 * Renders five result kinds (mood, product, review, article and video) into one shared layout with
 * a cover image, a title and a content line. convert runs three independent passes over the same
 * item. Each pass branches on the item's isX checks, casts it to the matching entity, and sets
 * visibility explicitly because holders are reused. Titles and content go through matcherSignText,
 * which colours each literal occurrence of the keyword set by setKeyword. The keyword in use at
 * bind time is the one applied.
 */
package com.ixdetia.module_search.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.ArticleEntity;
import com.talrario.lib_project_common.model.MoodEntity;
import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.model.ReviewEntity;
import com.talrario.lib_project_common.model.VideoEntity;
import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.lib_project_common.widget.PercentImageView;
import com.ixdetia.module_search.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchResultAdapter extends BaseQuickAdapter<BaseLogicBean, BaseViewHolder> {

    /**
     * Null until setKeyword is called; null or empty disables highlighting.
     */
    private String keyword;

    public SearchResultAdapter(@Nullable List<BaseLogicBean> data) {
        super(R.layout.layout_search_result_item, data);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseLogicBean item) {
        // 更新结果封面
        updateResultCover(helper, item);
        // 更新结果标题
        updateResultTitle(helper, item);
        // 更新结果内容
        updateResultContent(helper, item);
    }

    // 更新结果封面
    private void updateResultCover(BaseViewHolder helper, BaseLogicBean item) {
        PercentImageView piv_cover = helper.getView(R.id.piv_cover);
        // The checks run in a fixed order and the first match decides the cast. An item matching
        // none leaves the cover in whatever state the recycled holder had.
        if (item.isMood()) {
            MoodEntity data = (MoodEntity) item;
            if (data.getImage_list() == null || data.getImage_list().isEmpty()) piv_cover.setVisibility(View.GONE);
            else {
                // 加载封面
                GlideImageUtil.loadRoundImageFromInternet(data.getImage_list().get(0), ImageView.ScaleType.CENTER_CROP, piv_cover);
                piv_cover.setVisibility(View.VISIBLE);
            }
        } else if (item.isProduct()) {
            ProductEntity data = (ProductEntity) item;
            if (TextUtils.isEmpty(data.getCover())) piv_cover.setVisibility(View.GONE); // 隐藏封面
            else {
                // 加载封面
                GlideImageUtil.loadRoundImageFromInternet(data.getCover(), ImageView.ScaleType.CENTER_CROP, piv_cover);
                piv_cover.setVisibility(View.VISIBLE);
            }
        } else if (item.isReview()) {
            ReviewEntity data = (ReviewEntity) item;
            if (data.getImage_list() == null || data.getImage_list().isEmpty()) piv_cover.setVisibility(View.GONE);
            else {
                // 加载封面
                GlideImageUtil.loadRoundImageFromInternet(data.getImage_list().get(0), ImageView.ScaleType.CENTER_CROP, piv_cover);
                piv_cover.setVisibility(View.VISIBLE);
            }
        } else if (item.isArticle()) {
            ArticleEntity data = (ArticleEntity) item;
            if (TextUtils.isEmpty(data.getCover())) piv_cover.setVisibility(View.GONE);
            else {
                // 加载封面
                GlideImageUtil.loadRoundImageFromInternet(data.getCover(), ImageView.ScaleType.CENTER_CROP, piv_cover);
                piv_cover.setVisibility(View.VISIBLE);
            }
        } else if (item.isVideo()) {
            // A video has no stored cover, so its thumbnail URL is built by appending a
            // snapshot-processing query to the video URL, with width and height placeholders
            // filled in below.
            VideoEntity data = (VideoEntity) item;
            // 截取视频缩略图
            String coverImageUrl = new StringBuilder()
                    .append(data.getUrl())
                    .append("?x-oss-process=video/snapshot,t_1,f_png,w_{width},h_{height},m_fast,ar_auto")
                    .toString();
            // Halves each dimension, and the int casts truncate. For example, 1080×1920 gives
            // w_540,h_960, and an odd width of 1081 also gives 540.
            double width = data.getWidth() * 0.5f;
            double height = data.getHeight() * 0.5f;
            coverImageUrl = coverImageUrl.replace("{width}", String.valueOf((int) width))
                    .replace("{height}", String.valueOf((int)height));
            // 加载封面
            GlideImageUtil.loadRoundImageFromInternet(coverImageUrl, ImageView.ScaleType.CENTER_CROP, piv_cover);
            // Video covers are always shown, even when the URL or dimensions are missing.
            piv_cover.setVisibility(View.VISIBLE);
        }
    }

    // 更新结果标题
    private void updateResultTitle(BaseViewHolder helper, BaseLogicBean item) {
        TextView tv_title = helper.getView(R.id.tv_title);
        // Moods and reviews never show a title; their text appears only in the content line.
        if (item.isMood()) tv_title.setVisibility(View.GONE);
        else if (item.isProduct()) {
            ProductEntity data = (ProductEntity) item;
            if (TextUtils.isEmpty(data.getName())) tv_title.setVisibility(View.GONE);
            else {
                tv_title.setText(matcherSignText(keyword, data.getName()));
                tv_title.setVisibility(View.VISIBLE);
            }
        } else if (item.isReview()) tv_title.setVisibility(View.GONE);
        else if (item.isArticle()) {
            ArticleEntity data = (ArticleEntity) item;
            if (TextUtils.isEmpty(data.getTitle())) tv_title.setVisibility(View.GONE);
            else {
                tv_title.setText(matcherSignText(keyword, data.getTitle()));
                tv_title.setVisibility(View.GONE); // 文章不显示标题
            }
        } else if (item.isVideo()) {
            // Videos keep a visible but empty title line, and their title text goes into the
            // content line instead.
            tv_title.setText("");
            tv_title.setVisibility(View.VISIBLE);
        }
    }

    // 更新结果内容
    private void updateResultContent(BaseViewHolder helper, BaseLogicBean item) {
        TextView tv_content = helper.getView(R.id.tv_content);
        if (item.isMood()) {
            MoodEntity data = (MoodEntity) item;
            if (TextUtils.isEmpty(data.getContent())) tv_content.setVisibility(View.GONE);
            else {
                tv_content.setText(matcherSignText(keyword, data.getContent()));
                tv_content.setVisibility(View.VISIBLE);
            }
        } else if (item.isProduct()) {
            ProductEntity data = (ProductEntity) item;
            // Product rows show the name as the title and getTitle as the content.
            if (TextUtils.isEmpty(data.getTitle())) tv_content.setVisibility(View.GONE);
            else {
                tv_content.setText(matcherSignText(keyword, data.getTitle()));
                tv_content.setVisibility(View.VISIBLE);
            }
        } else if (item.isReview()) {
            ReviewEntity data = (ReviewEntity) item;
            if (TextUtils.isEmpty(data.getContent())) tv_content.setVisibility(View.GONE);
            else {
                tv_content.setText(matcherSignText(keyword, data.getContent()));
                tv_content.setVisibility(View.VISIBLE);
            }
        } else if (item.isArticle()) {
            ArticleEntity data = (ArticleEntity) item;
            if (TextUtils.isEmpty(data.getContent())) tv_content.setVisibility(View.GONE);
            else {
                tv_content.setText(matcherSignText(keyword, data.getContent()));
                tv_content.setVisibility(View.VISIBLE);
            }
        } else if (item.isVideo()) {
            VideoEntity data = (VideoEntity) item;
            if (TextUtils.isEmpty(data.getTitle())) tv_content.setVisibility(View.GONE);
            else {
                tv_content.setText(matcherSignText(keyword, data.getTitle()));
                tv_content.setVisibility(View.VISIBLE);
            }
        }
    }

    // 高亮关键字
    public SpannableStringBuilder matcherSignText(String keyword, String result){
        // result ：用于显示的文本内容
        if (TextUtils.isEmpty(result)) return new SpannableStringBuilder("");
        // With no keyword, the text is returned without any spans.
        if(TextUtils.isEmpty(keyword)) return new SpannableStringBuilder(result);
        SpannableStringBuilder style=new SpannableStringBuilder(result);
        // 按字面匹配关键字
        Pattern pattern = Pattern.compile(Pattern.quote(keyword));
        // Pattern.quote makes regex characters literal, so the keyword "a+b" matches only the text
        // "a+b". Matching is case-sensitive.
        Matcher matcher = pattern.matcher(result);
        // 高亮关键字
        while (matcher.find()){
            // A new span is created for each match because setting an existing span object again
            // only moves it. The end offset equals matcher.end() since matches are literal. find
            // resumes after the previous match, so overlaps are skipped: "aa" in "aaa" highlights
            // only indices 0 to 2.
            style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color._ff1bd8d1)),
                    matcher.start(), matcher.start() + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return style;
    }
}
