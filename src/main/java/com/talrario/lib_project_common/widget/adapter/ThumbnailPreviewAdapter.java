/*
 * Binds PictureBean items into thumbnail rows and loads each image rounded and center-cropped. The
 * source is a network path, a local file, or a default drawable, chosen by the bean's flags.
 * convert sets the delete icon's visibility, the image and the left margin, then registers clicks
 * on both the preview and the delete icon. The first thumbnail sits flush, and each later one gets
 * a fixed left gap.
 */
package com.talrario.lib_project_common.widget.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.R;
import com.talrario.lib_project_common.model.PictureBean;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ThumbnailPreviewAdapter extends BaseQuickAdapter<PictureBean, BaseViewHolder>
{
    /**
     * Defaults to true, so the one-argument constructor shows the delete icon.
     */
    private boolean need_delete = true;
    public ThumbnailPreviewAdapter(@Nullable List<PictureBean> data)
    {
        super(R.layout.layout_thumbnail_preview_item, data);
    }

    public ThumbnailPreviewAdapter(@Nullable List<PictureBean> data,boolean need_delete ){
        this(data);
        this.need_delete = need_delete;
    }

    @Override protected void convert(BaseViewHolder helper, PictureBean item)
    {
        updatePreviewDeleteVisible(helper);
        updatePreviewImage(helper,item);
        updatePreviewImageMarginParams(helper);
        // Registering both view ids lets an item-child click listener on the adapter tell a
        // preview tap from a delete tap.
        helper.addOnClickListener(R.id.iv_image_preview);
        helper.addOnClickListener(R.id.iv_image_preview_delete);
    }

    /**
     * Only rows bound after this call pick up the new value. Rows already on screen keep their
     * icon state until they are rebound.
     */
    public void setNeedDelete(boolean need_delete)
    {
        this.need_delete = need_delete;
    }

    public void updatePreviewDeleteVisible(BaseViewHolder helper){
        helper.getView(R.id.iv_image_preview_delete).setVisibility(need_delete ? View.VISIBLE:View.GONE);
    }

    private void updatePreviewImage(BaseViewHolder helper,PictureBean bean)
    {
        ImageView iv_image_preview = helper.getView(R.id.iv_image_preview);

        // The network check runs first. A bean with neither flag set falls back to the default
        // drawable.
        if (bean.isNetRes()){
            GlideImageUtil.loadRoundImageFromInternet(bean.getOriginPath(),ImageView.ScaleType.CENTER_CROP,iv_image_preview);
        }else if (bean.isLocalRes()){
            GlideImageUtil.loadRoundImageFromLocalFile(bean.getOriginPath(),ImageView.ScaleType.CENTER_CROP,iv_image_preview);
        }else{
            GlideImageUtil.loadRoundImageFromResource(R.drawable.bg_default_95dp,ImageView.ScaleType.CENTER_CROP,iv_image_preview);
        }
    }

    private void updatePreviewImageMarginParams(BaseViewHolder helper)
    {
        FrameLayout root_container = helper.getView(R.id.root_container);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) root_container.getLayoutParams();
        // The margin is changed in place on the existing params: 0 for position 0, and the w_10
        // dimension in pixels for every other position.
        if (helper.getAdapterPosition() == 0){
            marginLayoutParams.leftMargin = 0;
        }else{
            marginLayoutParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.w_10);
        }

    }
}
