/*
 * Binds each row of the scenic multi-select list: every item is treated as a product whose cover,
 * name, score and review line, location and tick state are written into recycled views. The row
 * root and the selector icon are registered as child clicks, so the screen decides whether a tap
 * opens details or toggles selection. The tick state is read only from the entity's select flag,
 * which the presenter sets and clears.
 */
package com.talrario.module_scenic.activity.selector2;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.module_scenic.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class ScenicSelector2Adapter extends BaseQuickAdapter<BaseLogicBean, BaseViewHolder> {

    public ScenicSelector2Adapter(@Nullable List<BaseLogicBean> dataList) {
        super(R.layout.layout_scenic_selector2_item, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseLogicBean item) {
        // Every item in the list must be a ProductEntity; the cast is unchecked and any other
        // BaseLogicBean subclass would throw here.
        ProductEntity product = (ProductEntity)item;
        updateCover(helper, product);
        updateName(helper, product);
        updateScoreAndReviewCount(helper, product);
        updateLocation(helper, product);
        updateSelectStatus(helper, product);
        helper.addOnClickListener(R.id.rl_root);
        helper.addOnClickListener(R.id.iv_selector);
    }

    // 封面
    private void updateCover(BaseViewHolder helper, ProductEntity product) {
        ImageView iv_cover = helper.getView(R.id.iv_cover);
        // The cover goes through the thumbnail helper with argument 50 and is then loaded rounded
        // and center-cropped.
        GlideImageUtil.loadRoundImageFromInternet(AppLogicHelper.getThumbImageUrl(product.getCover(), 50),
                ImageView.ScaleType.CENTER_CROP, iv_cover);
    }

    // 名称
    private void updateName(BaseViewHolder helper, ProductEntity product) {
        TextView tv_name = helper.getView(R.id.tv_name);
        // The empty case writes "" explicitly so a recycled view does not keep the previous row's
        // name.
        if (!TextUtils.isEmpty(product.getName())) {
            tv_name.setText(product.getName());
        } else {
            tv_name.setText("");
        }
    }

    // 分数和评论数量
    private void updateScoreAndReviewCount(BaseViewHolder helper, ProductEntity product) {
        TextView tv_desc = helper.getView(R.id.tv_desc);
        // The pattern keeps at most two fraction digits and drops trailing zeros, with 分 as a
        // literal suffix: 4.567 becomes "4.57分" and 4.0 becomes "4分".
        String score = new DecimalFormat("#.##分").format(product.getTotal_score());
        // The string resource is a template whose {count} placeholder receives the review count,
        // so 12 reviews shows as something like "4.5分 | " plus the template with 12 filled in.
        String reviews = mContext.getResources().getString(R.string.text_review_count_str)
                .replace("{count}", String.valueOf(product.getReview()));
        tv_desc.setText(score + " | " + reviews);
    }

    private void updateLocation(BaseViewHolder helper, ProductEntity product) {
        TextView tv_location = helper.getView(R.id.tv_location);
        // Only one detail is appended after the city, and place wins over address: city "A" with
        // an empty place and address "B" gives "A·B"; with both empty, only the city is shown.
        String location = product.getCity();
        if (!TextUtils.isEmpty(product.getPlace())) {
            location = location + "·" + product.getPlace();
        } else if (!TextUtils.isEmpty(product.getAddress())){
            location = location + "·" + product.getAddress();
        }
        tv_location.setText(location);
    }

    private void updateSelectStatus(BaseViewHolder helper, ProductEntity product) {
        ImageView iv_selector = helper.getView(R.id.iv_selector);
        // Setting the view's selected state lets the icon's drawable switch between its ticked and
        // unticked look.
        iv_selector.setSelected(product.isSelect());
    }
}
