/*
 * Binds a product into a row of cover, name, author avatar, author nickname and title text, each
 * with a fallback when its field is empty. The images fall back to bundled pictures and the
 * strings to empty text. Empty text is set explicitly, so a recycled row does not keep the
 * previous item's strings. No click listeners are registered here.
 */
package com.talrario.module_scenic.adapter;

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

public class PrivateScenicProductAdapter extends BaseQuickAdapter<ProductEntity, BaseViewHolder> {
    public PrivateScenicProductAdapter(@Nullable List<ProductEntity> data) {
        super(R.layout.layout_private_scenic_product_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductEntity item) {
        updateProductCover(helper, item);
        updateProductName(helper, item);
        updateAuthorAvatar(helper, item);
        updateAuthorNickName(helper, item);
        updateProductContent(helper, item);
    }

    private void updateProductCover(BaseViewHolder holder, ProductEntity data) {
        ImageView ivProductCover = holder.getView(R.id.iv_product_cover);
        // An empty cover URL loads the bundled default picture instead of going to the network.
        if (TextUtils.isEmpty(data.getCover())) {
            GlideImageUtil.loadNormalImageFromResource(R.drawable.bg_picture_default, ImageView.ScaleType.CENTER_CROP, ivProductCover);
        } else {
            GlideImageUtil.loadNormalImageFromInternet(data.getCover(), ImageView.ScaleType.CENTER_CROP, ivProductCover);
        }

    }

    private void updateProductName(BaseViewHolder holder, ProductEntity data) {
        TextView tvProductName = holder.getView(R.id.tv_product_name);
        if (TextUtils.isEmpty(data.getName())) {
            tvProductName.setText("");
        } else {
            tvProductName.setText(data.getName());
        }
    }

    private void updateAuthorAvatar(BaseViewHolder holder, ProductEntity data) {
        ImageView ivAuthorAvatar = holder.getView(R.id.iv_author_avatar);
        if (TextUtils.isEmpty(data.getAvatar())) {
            // Avatars use the circle loaders, with the default avatar drawable as the fallback.
            GlideImageUtil.loadCircleImageFromResource(R.drawable.ic_avatar_default, ivAuthorAvatar);
        } else {
            GlideImageUtil.loadCircleImageFromInternet(data.getAvatar(), ivAuthorAvatar);
        }
    }

    private void updateAuthorNickName(BaseViewHolder holder, ProductEntity data) {
        TextView tvAuthorNickName = holder.getView(R.id.tv_author_nickname);
        if (TextUtils.isEmpty(data.getUser_name())) {
            tvAuthorNickName.setText("");
        } else {
            tvAuthorNickName.setText(data.getUser_name());
        }
    }

    private void updateProductContent(BaseViewHolder holder, ProductEntity data) {
        TextView tvProductContent = holder.getView(R.id.tv_product_content);
        // The content line shows the item's title field, not its name.
        if (TextUtils.isEmpty(data.getTitle())) {
            tvProductContent.setText("");
        } else {
            tvProductContent.setText(data.getTitle());
        }
    }
}
