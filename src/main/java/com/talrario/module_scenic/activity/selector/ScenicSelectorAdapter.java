/*
 * Binds each scenic product to one list row: a rounded cover image, the name, and a line made of
 * the city, district and place. Each field is written on every bind, so recycled rows never keep
 * values from an earlier product.
 */
package com.talrario.module_scenic.activity.selector;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.module_scenic.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 景点选择列表适配器
 */
public class ScenicSelectorAdapter extends BaseQuickAdapter<ProductEntity, BaseViewHolder> {

    public ScenicSelectorAdapter(@Nullable List<ProductEntity> dataList) {
        // Each row is inflated from the scenic selector item layout; a null list starts the
        // adapter with no rows.
        super(R.layout.layout_scenic_selector_item, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductEntity item) {
        // Called for each bound row.
        updateCover(helper, item);
        updateName(helper, item);
        updateLocation(helper, item);
    }

    /**
     * 功能描述: 更新封面
     */
    private void updateCover(BaseViewHolder helper, ProductEntity item){
        ImageView iv_cover = helper.getView(R.id.iv_cover);
        if (!TextUtils.isEmpty(item.getCover())) {
            GlideImageUtil.loadRoundImageFromInternet(item.getCover(), ImageView.ScaleType.CENTER_CROP, iv_cover);
        }else{
            // The default drawable is loaded even when there is no cover, so a recycled row does
            // not keep the previous product's image.
            GlideImageUtil.loadRoundImageFromResource(R.drawable.bg_default_95dp, ImageView.ScaleType.CENTER_CROP, iv_cover);
        }
    }

    /**
     * 功能描述: 景点名称
     */
    private void updateName(BaseViewHolder helper, ProductEntity item){
        TextView tv_name = helper.getView(R.id.tv_name);
        if (!TextUtils.isEmpty(item.getName())) {
            tv_name.setText(item.getName());
        }else{
            // The text is cleared rather than left alone, because the row view may be reused from
            // another product.
            tv_name.setText("");
        }
    }

    /**
     * 功能描述: 地理位置
     */
    private void updateLocation(BaseViewHolder helper, ProductEntity item){
        TextView tv_location = helper.getView(R.id.tv_location);
        // The parts are joined with " | "; a null part appears as the text null.
        tv_location.setText(item.getCity() + " | " + item.getDistrict() + " | " + item.getPlace());
    }
}
