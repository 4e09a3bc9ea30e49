/*
 * Binds a list of PictureBean entries to one of two row layouts chosen by item type: type 2 shows
 * a picture with delete and cover controls, and type 3 shows a footer. On each bind, convert looks
 * up the row's views into shared fields, sets the container's side margins from its position, and
 * loads the picture from its local origin path. It also registers child ids so taps reach the host
 * through the adapter's child-click callback.
 */
package com.talrario.module_mood.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talrario.lib_project_common.model.PictureBean;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.module_mood.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 图片预览列表适配器
 */
public class PreviewListAdapter extends BaseMultiItemQuickAdapter<PictureBean,BaseViewHolder> {

    /**
     * Every bind overwrites these fields, so they hold only the most recently bound row's views
     * and are scratch state rather than per-row state.
     */
    private ImageView imvPreview;
    private FrameLayout flItemBodyContainer;
    private ImageView imvDelete;
    private FrameLayout flItemFooterContainer;

    /**
     * The ids 2 and 3 must match what PictureBean.getItemType returns, because a bean with any
     * other type has no registered layout.
     */
    public PreviewListAdapter(List<PictureBean> data) {
        super(data);
        addItemType(2, R.layout.layout_mood_preview_item);
        addItemType(3,R.layout.layout_mood_preview_footer);
    }

    @Override
    protected void convert(BaseViewHolder helper, PictureBean item) {
        if(2 == item.getItemType()){
            flItemBodyContainer = helper.getView(R.id.fl_preview_item_body_container);
            imvPreview = helper.getView(R.id.imv_preview_item_picture);
            imvDelete = helper.getView(R.id.imv_preview_item_delete);
            setupItemMarginParams(flItemBodyContainer,helper.getAdapterPosition());
            // setupPreviewView reads imvPreview, so it must run after that field is assigned for
            // this row.
            setupPreviewView(item.getOriginPath());
            helper.addOnClickListener(R.id.imv_preview_item_picture);
            helper.addOnClickListener(R.id.imv_preview_item_delete);
            helper.addOnClickListener(R.id.tv_preview_item_cover);
        }
        else if(3 == item.getItemType()){
            flItemFooterContainer = helper.getView(R.id.fl_preview_item_footer_container);
            setupItemMarginParams(flItemFooterContainer,helper.getAdapterPosition());
            helper.addOnClickListener(R.id.fl_preview_item_footer_container);
        }
    }

    /**
     * Position 0 gets w_26 on the left and w_6 on the right, the last position gets w_6 on the
     * left and w_26 on the right, and every other position gets w_6 on both sides. Because
     * position 0 is tested first, a one-item list gets the first-item margins.
     */
    private void setupItemMarginParams(View view,int adapterPosition){
        if(null != view){
            // The view's existing layout params object is edited in place, and the cast requires
            // the parent to supply MarginLayoutParams.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
            if(adapterPosition == 0){
                params.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.w_26);
                params.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.w_6);
            }
            else if(adapterPosition == getData().size() - 1){
                params.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.w_6);
                params.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.w_26);
            }
            else {
                params.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.w_6);
                params.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.w_6);
            }
        }
    }

    private void setupPreviewView(String originPath) {
        GlideImageUtil.loadRoundImageFromLocalFile(originPath, ImageView.ScaleType.CENTER_CROP,imvPreview);
    }
}
