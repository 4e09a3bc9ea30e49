/*
 * Binds a picture grid with three item types. Types 1 and 2 reuse the same picture-body layout,
 * which has a picture and a delete button. Type 3 is an add-more cell with its own layout. The
 * item type decides which path is loaded and which child views are registered for clicks that the
 * caller handles.
 */
package com.allatro.app.module_journey.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.talrario.lib_project_common.model.PictureBean;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allatro.app.module_journey.R;

import java.util.List;

/**
 * 照片预览适配器
 */
public class PicturePreviewAdapter extends BaseMultiItemQuickAdapter<PictureBean, BaseViewHolder> {

    public PicturePreviewAdapter(List<PictureBean> data) {
        super(data);
        // These numbers must match the values PictureBean.getItemType returns for each kind of
        // cell.
        addItemType(1, R.layout.layout_picture_preview_item_body);
        addItemType(2, R.layout.layout_picture_preview_item_body);
        addItemType(3, R.layout.layout_increase_picture_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, PictureBean item) {

        if (1 == item.getItemType()) {
            updatePicture(helper, item.getCompressPath());

            // 图片点击监听器
            helper.addOnClickListener(R.id.iv_picture);

            // 删除按钮
            helper.addOnClickListener(R.id.ib_delete);
        } else if (2 == item.getItemType()) {
            // Type 2 loads the origin path when isNetRes is true and the compressed path
            // otherwise. Type 1 always uses the compressed path.
            updatePicture(helper, item.isNetRes() ? item.getOriginPath() : item.getCompressPath());

            // 图片点击监听器
            helper.addOnClickListener(R.id.iv_picture);

            // 删除按钮
            helper.addOnClickListener(R.id.ib_delete);
        } else if (3 == item.getItemType()) {
            // The whole add-more cell is a single click target.
            helper.addOnClickListener(R.id.root_container);
        }
    }

    /**
     * 照片更新
     *
     * @param helper 条目布局
     */
    private void updatePicture(BaseViewHolder helper, String picturePath) {
        if (helper == null) return;

        ImageView pictureImageView = helper.getView(R.id.iv_picture);

        // A null or empty path shows the bundled default picture instead of trying to load one.
        if (TextUtils.isEmpty(picturePath)) {
            GlideImageUtil.loadRoundImageFromResource(
                    R.drawable.bg_picture_default, ImageView.ScaleType.CENTER_CROP, pictureImageView);
        } else {
            GlideImageUtil.loadRoundImageFromInternet(
                    picturePath, ImageView.ScaleType.CENTER_CROP, pictureImageView);
        }
    }
}
