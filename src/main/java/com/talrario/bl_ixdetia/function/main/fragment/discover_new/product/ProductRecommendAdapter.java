/*
 * Adapter for ProductEntity rows that inflates the same item layout as the detailed product list.
 * Its convert binds nothing, so each row shows the layout as inflated, with none of the item's
 * data.
 */
package com.talrario.bl_ixdetia.function.main.fragment.discover_new.product;

import androidx.annotation.Nullable;

import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.model.ProductEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ProductRecommendAdapter extends BaseQuickAdapter<ProductEntity, BaseViewHolder> {
    public ProductRecommendAdapter(@Nullable List<ProductEntity> data) {
        super(R.layout.layout_discover_detailed_product_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductEntity item) {

    }
}
