/*
 * Shows the pictures chosen for an error report in a single row layout, loading each path into a
 * rounded, center-cropped preview. Binding gives every row except the first a left gap and exposes
 * the delete icon as a child click, so removal is left to the adapter's listener.
 */
package com.talrario.module_scenic.activity.error.adapter;

import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.PictureBean;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.module_scenic.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ScenicErrorReportPictureAdapter extends BaseQuickAdapter<PictureBean, BaseViewHolder> {

    public ScenicErrorReportPictureAdapter(@Nullable List<PictureBean> data) {
        super(R.layout.layout_scenic_error_report_pic_preview, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PictureBean item) {
        updateReviewPicture(helper, item.getOriginPath());
        updateReviewPictureMarginParams(helper);
        //添加删除图片监听
        helper.addOnClickListener(R.id.iv_review_pic_delete);
    }

    private void updateReviewPicture(BaseViewHolder helper, String picturePath) {
        ImageView iv_review_pic_preview = helper.getView(R.id.iv_review_pic_preview);
        GlideImageUtil.loadRoundImageFromLocalFile(picturePath, ImageView.ScaleType.CENTER_CROP, iv_review_pic_preview);
    }

    private void updateReviewPictureMarginParams(BaseViewHolder helper){
        FrameLayout container =  helper.getView(R.id.root_container);
        ViewGroup.MarginLayoutParams margin_params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        // Position 0 gets no left margin and every later row gets the w_10 dimension, so with
        // three pictures the gap appears only before the second and third. Both branches set the
        // margin because a recycled holder still carries the value from its previous position.
        if (helper.getAdapterPosition() == 0){
            margin_params.leftMargin = 0;
        }else{
            Resources resources = mContext.getResources();
            margin_params.leftMargin = resources.getDimensionPixelSize(R.dimen.w_10);
        }
    }
}
