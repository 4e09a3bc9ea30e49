/*
 * Binds one article per list row, filling in its title, its view count, its creation time relative
 * to a reference moment, and a cover area. convert runs for each bound row and calls the four
 * update helpers in turn. Before that it stores the current time once, on the very first bind, and
 * every row's age is measured from that stored time. The cover area shows either one image view or
 * a horizontal strip of two or three image views, depending on how many image URLs the article
 * has.
 */
package com.talrario.bl_ixdetia.function.main.fragment.discover_new.article;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.model.ArticleEntity;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DiscoverArticleAdapter extends BaseQuickAdapter<ArticleEntity, BaseViewHolder> {

    /**
     * Reference time in milliseconds for the relative "created ago" text. It is set on the first
     * convert call and, because the field is private and nothing here resets it, it stays fixed
     * while this adapter lives.
     */
    private long curr_millis;
    /**
     * Marks that curr_millis has been captured, so later binds reuse the same reference time.
     */
    private boolean isInit = false;

    /**
     * Every row inflates layout_discover_article_item; rows are supplied later through the base
     * adapter's data methods.
     */
    public DiscoverArticleAdapter(@Nullable List<ArticleEntity> data) {
        super(R.layout.layout_discover_article_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ArticleEntity articleEntity) {
        // Only the first bind sets the clock. A row bound ten minutes later still measures its age
        // from that first moment, so all rows in the list share one reference time.
        if(!isInit){
            curr_millis = System.currentTimeMillis();
            isInit = true;
        }
        updateTitle(baseViewHolder,articleEntity);
        updateBrowseCount(baseViewHolder,articleEntity);
        updateCreateTime(baseViewHolder,articleEntity);
        updateCover(baseViewHolder,articleEntity);
    }

    /**
     * A null or empty title falls back to an empty string, so a recycled row never keeps the
     * previous article's title.
     */
    private void updateTitle(BaseViewHolder base, ArticleEntity data) {
        TextView tv = base.getView(R.id.tv_title);
        if(!TextUtils.isEmpty(data.getTitle())){
            tv.setText(data.getTitle());
        }else{
            tv.setText("");
        }
    }

    private void updateBrowseCount(BaseViewHolder base, ArticleEntity data) {
        TextView tv = base.getView(R.id.tv_browse_count);
        // Number formatting is left to CommonUtils.getCountStr.
        tv.setText(CommonUtils.getCountStr(mContext,data.getBrowse()));
    }

    private void updateCreateTime(BaseViewHolder base, ArticleEntity data) {
        TextView tv = base.getView(R.id.tv_create_time);
        // create_time is in seconds and is multiplied by 1000L to give milliseconds. The long
        // literal keeps the product from overflowing int: a value of 3,000,000 seconds becomes
        // 3,000,000,000 ms, which is above the int maximum.
        tv.setText(CommonUtils.getDurationTimeStr(mContext,curr_millis,data.getCreate_time()*1000L));
    }

    /**
     * Picks one of three layouts from the image count: none hides everything, one uses iv_cover,
     * and two or more fill ll_multi_cover with new ImageViews.
     */
    private void updateCover(BaseViewHolder base, ArticleEntity data) {
        ImageView iv_cover = base.getView(R.id.iv_cover);
        LinearLayout ll_cover = base.getView(R.id.ll_multi_cover);

        // Clears the strip first because the row may be recycled and could still hold thumbnails
        // from another article.
        ll_cover.removeAllViews();
        // A null or empty list hides the single cover and collapses the empty strip to wrap
        // content.
        if(data.getImage_list() == null || data.getImage_list().isEmpty()){
            iv_cover.setVisibility(View.GONE);
            ll_cover.removeAllViews();
            ll_cover.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }else{
            // Exactly one image goes into the fixed iv_cover, and the strip is reset to wrap
            // content so it takes up no height.
            if(data.getImage_list().size() == 1){
                ll_cover.removeAllViews();
                ll_cover.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                iv_cover.setVisibility(View.VISIBLE);
                GlideImageUtil.loadRoundImageFromInternet(data.getImage_list().get(0), ImageView.ScaleType.CENTER_CROP,iv_cover);
            }else if(data.getImage_list().size() == 2){
                iv_cover.setVisibility(View.GONE);
                ll_cover.removeAllViews();
                ll_cover.getLayoutParams().height = mContext.getResources().getDimensionPixelSize(R.dimen.h_124);
                for(int i = 0; i< data.getImage_list().size(); i++){
                    ImageView image = new ImageView(mContext);
                    image.setAdjustViewBounds(false);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    // A width of 0 with weight 1 makes the children split the strip's width
                    // equally.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,1);
                    if(i==0){
                        layoutParams.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.w_2);
                    }else if(i == 1){
                        layoutParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.w_2);
                    }

                    GlideImageUtil.loadRoundImageFromInternet(data.getImage_list().get(i), ImageView.ScaleType.CENTER_CROP,image);
                    ll_cover.addView(image,layoutParams);
                }
            }else{
                iv_cover.setVisibility(View.GONE);
                ll_cover.removeAllViews();
                ll_cover.getLayoutParams().height = mContext.getResources().getDimensionPixelSize(R.dimen.h_110);
                // The loop is fixed at 3; in this branch the list has at least three entries, so
                // get(i) stays in range.
                for(int i = 0; i< 3; i++){
                    ImageView image = new ImageView(mContext);
                    image.setAdjustViewBounds(false);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,1);
                    if(i==0){
                        layoutParams.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.w_4);
                    }else if(i == 1){
                        // The middle image takes w_4 on both sides, so each of the two gaps is
                        // twice w_4 wide.
                        layoutParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.w_4);
                        layoutParams.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.w_4);
                    }else if(i == 2){
                        layoutParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.w_4);
                    }

                    GlideImageUtil.loadRoundImageFromInternet(data.getImage_list().get(i), ImageView.ScaleType.CENTER_CROP,image);
                    ll_cover.addView(image,layoutParams);
                }

            }
        }

    }

}
