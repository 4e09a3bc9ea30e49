/*
 * Binds article rows with their title, browse count, age relative to a fixed reference time, and a
 * cover area whose layout depends on how many image URLs the article has. Every item is cast to
 * ArticleEntity, so an item of any other type throws ClassCastException. With no images the cover
 * area is hidden, and one image goes into the single iv_cover. Two images sit side by side in
 * ll_multi_cover, and three or more show the first three. Rows are recycled, so each binding
 * rebuilds the multi-image container and resets its height.
 */
package com.talrario.bl_ixdetia.function.main.fragment.home_new.article;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.model.ArticleEntity;
import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeArticleAdapter extends BaseQuickAdapter<BaseLogicBean, BaseViewHolder> {
    /**
     * Marks whether curr_millis is set yet. That happens on the first bind only.
     */
    private boolean isInit = false;
    /**
     * Taken once and not updated after that, so every row measures its age from the same moment.
     */
    private long curr_millis;

    public HomeArticleAdapter(@Nullable List<BaseLogicBean> data) {
        super(R.layout.layout_discover_article_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseLogicBean item) {
        if (!isInit) {
            curr_millis = System.currentTimeMillis();
            isInit = true;
        }

        ArticleEntity article_info = (ArticleEntity)item;

        updateTitle(helper, article_info);
        updateBrowseCount(helper, article_info);
        updateCreateTime(helper, article_info);
        updateCover(helper, article_info);

        // Taps on root_container go to the fragment's child-click listener, together with the row
        // position.
        helper.addOnClickListener(R.id.root_container);
    }

    private void updateTitle(BaseViewHolder holder, ArticleEntity data) {
        TextView tv_title = holder.getView(R.id.tv_title);
        // A null or empty title sets empty text, so a recycled row does not keep the previous
        // article's title.
        if (!TextUtils.isEmpty(data.getTitle())) {
            tv_title.setText(data.getTitle());
        } else {
            tv_title.setText("");
        }
    }

    private void updateBrowseCount(BaseViewHolder holder, ArticleEntity data) {
        TextView tv_browse_count = holder.getView(R.id.tv_browse_count);
        tv_browse_count.setText(CommonUtils.getCountStr(mContext, data.getBrowse()));
    }

    private void updateCreateTime(BaseViewHolder holder, ArticleEntity data) {
        TextView tv_create_time = holder.getView(R.id.tv_create_time);
        // create_time is multiplied by 1000 as seconds to milliseconds, for example 1,000 becomes
        // 1,000,000 ms. The 1000L makes the product a long.
        tv_create_time.setText(CommonUtils.getDurationTimeStr(mContext, curr_millis, data.getCreate_time() * 1000L));
    }

    private void updateCover(BaseViewHolder holder, ArticleEntity data) {
        ImageView iv_cover = holder.getView(R.id.iv_cover);
        LinearLayout ll_multi_cover = holder.getView(R.id.ll_multi_cover);
        // A recycled row may still hold image views from its last binding, so they are removed
        // first. Each branch below also sets the height, because layout params carry over between
        // bindings.
        ll_multi_cover.removeAllViews();
        if (data.getImage_list() == null || data.getImage_list().isEmpty()) {
            iv_cover.setVisibility(View.GONE);
            ll_multi_cover.removeAllViews();

            // The container is empty here, so it wraps to no height.
            ll_multi_cover.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (data.getImage_list().size() == 1) {
            ll_multi_cover.removeAllViews();

            ll_multi_cover.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // A single image uses the fixed iv_cover instead of building views.
            iv_cover.setVisibility(View.VISIBLE);
            GlideImageUtil.loadRoundImageFromInternet(data.getImage_list().get(0),
                    ImageView.ScaleType.CENTER_CROP, iv_cover);
        } else {
            if (data.getImage_list().size() == 2) {
                iv_cover.setVisibility(View.GONE);
                ll_multi_cover.removeAllViews();

                // Two images use a fixed row height taken from the h_124 resource.
                ll_multi_cover.getLayoutParams().height = mContext.getResources().getDimensionPixelSize(R.dimen.h_124);

                for (int i = 0; i < data.getImage_list().size(); i++) {
                    ImageView image_2 = new ImageView(mContext);
                    image_2.setAdjustViewBounds(false);
                    image_2.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    // Width 0 with weight 1 gives each image an equal share of the row.
                    LinearLayout.LayoutParams itemParams_2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                    itemParams_2.weight = 1;
                    if (i == 0) {
                        itemParams_2.leftMargin = 0;
                        // Only the facing sides get w_2, so the gap between the two images is 2 ×
                        // w_2 and the outer edges are flush.
                        itemParams_2.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.w_2);
                    } else if (i == 1) {
                        itemParams_2.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.w_2);;
                        itemParams_2.rightMargin = 0;
                    }

                    GlideImageUtil.loadRoundImageFromInternet(data.getImage_list().get(i),
                            ImageView.ScaleType.CENTER_CROP, image_2);
                    ll_multi_cover.addView(image_2, itemParams_2);
                }
            } else {
                iv_cover.setVisibility(View.GONE);
                ll_multi_cover.removeAllViews();

                ll_multi_cover.getLayoutParams().height = mContext.getResources().getDimensionPixelSize(R.dimen.h_110);

                // The loop always runs 3 times, so only the first three URLs are shown. The list
                // holds at least three here, because sizes 0, 1 and 2 are handled above.
                for (int i = 0; i < 3; i++) {
                    ImageView image_2 = new ImageView(mContext);
                    image_2.setAdjustViewBounds(false);
                    image_2.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    LinearLayout.LayoutParams itemParams_2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                    itemParams_2.weight = 1;
                    if (i == 0) {
                        itemParams_2.leftMargin = 0;
                        // The outer edges get 0 and each inner gap gets w_4 from both neighbours,
                        // 2 × w_4 in all.
                        itemParams_2.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.w_4);
                    } else if (i == 1) {
                        itemParams_2.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.w_4);;
                        itemParams_2.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.w_4);
                    } else if (i == 2) {
                        itemParams_2.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.w_4);;
                        itemParams_2.rightMargin = 0;
                    }

                    GlideImageUtil.loadRoundImageFromInternet(data.getImage_list().get(i),
                            ImageView.ScaleType.CENTER_CROP, image_2);
                    ll_multi_cover.addView(image_2, itemParams_2);
                }
            }
        }
    }
}
