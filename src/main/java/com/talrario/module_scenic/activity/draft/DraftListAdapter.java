/*
 * Binds locally cached scenic drafts, given as ProductEntity items, into list rows for the draft
 * screen. Each bind fills in the selection marker, cover, name, relative creation time, title and
 * divider, then registers three child views for click handling. The owning activity handles those
 * clicks through the adapter's child-click listener. An edit flag, switched by the activity,
 * decides whether selection markers appear. setEdit does not rebind rows, so the caller must
 * notify the adapter after changing it. Relative times are all measured against one clock reading,
 * taken on the first bind.
 */
package com.talrario.module_scenic.activity.draft;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.utils.CommonUtils;
import com.talrario.lib_project_common.utils.glide.GlideImageUtil;
import com.talrario.module_scenic.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The list type is BaseQuickAdapter from the BaseRecyclerViewAdapterHelper library, with one row
 * layout for every item.
 */
public class DraftListAdapter extends BaseQuickAdapter<ProductEntity,BaseViewHolder> {
    /*是否是:进入编辑模式*/
    private boolean isEdit;
    /*当前时间*/
    private long curr_time;

    /**
     * The constructor has package visibility, so only classes in the draft package can create this
     * adapter.
     */
    DraftListAdapter(List<ProductEntity> data) {
        super(R.layout.layout_scenic_draft_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductEntity item) {
        // The clock is read only while curr_time is still zero, which means on the first bind.
        // Later binds reuse that reading, so every row's relative time shares one reference
        // moment, and that moment never advances while this adapter exists.
        if(curr_time<=0){
            /*记录当前时间*/
            curr_time = System.currentTimeMillis();
        }

        /*更新描点图标*/
        updateSelector(helper,item);

        /*更新草稿封面*/
        updateDraftCover(helper,item);

        /*更新草稿名称*/
        updateDraftName(helper,item);

        /*更新创建时间*/
        updateDraftCreateTime(helper,item);

        /*更新草稿标题*/
        updateDraftTitle(helper,item);

        /*更新分割线*/
        updateDividerVisible(helper,item);

        // 添加item子view点击事件
        helper.addOnClickListener(R.id.iv_selector_marker);
        // rl_content_container and fl_delete_container are routed to the activity's child-click
        // listener too, where they open the draft and delete it.
        helper.addOnClickListener(R.id.rl_content_container);
        helper.addOnClickListener(R.id.fl_delete_container);
    }

    /*--------------------------------私有UI更新方法----------------------------------------*/
    /*更新描点图标*/
    private void updateSelector(BaseViewHolder helper, ProductEntity item) {
        ImageView iv_selector_marker = helper.getView(R.id.iv_selector_marker);
        // Outside edit mode the marker is GONE rather than INVISIBLE, so the row reclaims its
        // space. Inside edit mode it shows the item's isSelect state.
        if(isEdit){
            iv_selector_marker.setSelected(item.isSelect());
            iv_selector_marker.setVisibility(View.VISIBLE);
        }else{
            iv_selector_marker.setVisibility(View.GONE);
        }
    }

    /*更新草稿封面*/
    private void updateDraftCover(BaseViewHolder helper, ProductEntity item) {
        ImageView iv_cover = helper.getView(R.id.iv_cover);
        // An empty or null cover URL falls back to a local rounded placeholder shape, so the row
        // never shows a previously bound image.
        if(TextUtils.isEmpty(item.getCover())){
            GlideImageUtil.loadRoundImageFromResource(R.drawable.shape_x_ffeeeeee_4,iv_cover);
        }else{
            GlideImageUtil.loadRoundImageFromInternet(item.getCover(), ImageView.ScaleType.CENTER_CROP,iv_cover,false);
        }
    }

    /*更新草稿名称*/
    private void updateDraftName(BaseViewHolder helper, ProductEntity item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        if(TextUtils.isEmpty(item.getName())){
            // The text is set explicitly even when the name is empty, so a recycled row does not
            // keep the previous item's name.
            tv_name.setText("");
        }else{
            tv_name.setText(item.getName());
        }
    }

    /*更新创建时间*/
    private void updateDraftCreateTime(BaseViewHolder helper, ProductEntity item) {
        TextView tv_create_time = helper.getView(R.id.tv_create_time);
        // create_time is multiplied by 1000 because it is treated as seconds, while curr_time is
        // in milliseconds. For example, 1,700,000,000 seconds becomes 1,700,000,000,000 ms before
        // the two times are compared.
        String draftCacheTime = CommonUtils.getDurationTimeStr(mContext,curr_time,Long.valueOf(item.getCreate_time()*1000L));
        tv_create_time.setText(draftCacheTime);
    }

    /*更新草稿标题*/
    private void updateDraftTitle(BaseViewHolder helper, ProductEntity item) {
        TextView tv_title = helper.getView(R.id.tv_title);
        if(TextUtils.isEmpty(item.getTitle())){
            tv_title.setText("");
        }else{
            tv_title.setText(item.getTitle());
        }
    }

    /*更新分割线*/
    private void updateDividerVisible(BaseViewHolder helper, ProductEntity item) {
        View v_divider = helper.getView(R.id.v_divider);
        // Only the row whose adapter position equals the last index hides its divider. For
        // example, with 3 drafts, the row at position 2 hides it.
        if(helper.getAdapterPosition() == getData().size()-1){
            v_divider.setVisibility(View.GONE);
        }else{
            v_divider.setVisibility(View.VISIBLE);
        }
    }

    /*--------------------------------公开调用方法----------------------------------------*/
    public void setEdit(boolean isEdit){
        // Only the flag is stored here. Rows change only when the caller triggers a rebind, as the
        // activity does with notifyDataSetChanged.
        this.isEdit = isEdit;
    }
    public boolean isEdit(){
        return this.isEdit;
    }
}
