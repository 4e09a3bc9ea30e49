/*
 * Binds review tag entities to rows that hold a single text view. Each row shows the tag's name
 * with its count and the tag's selected state, and taps on that text view are reported as child
 * clicks.
 */
package com.ixdetia.module_review.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.ReviewTagEntity;
import com.ixdetia.module_review.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Locale;

/**
 * 试用报告标签适配器
 */
public class ReviewTagsAdapter extends BaseQuickAdapter<ReviewTagEntity, BaseViewHolder> {


    public ReviewTagsAdapter(@Nullable List<ReviewTagEntity> data) {
        super(R.layout.layout_review_tags_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReviewTagEntity item) {
        updateTagName(helper, item);
        updateTagSelectStatus(helper, item);
        // Registers the tag text as a clickable child so the host's item-child-click listener
        // receives the tap.
        helper.addOnClickListener(R.id.tv_review_tag);
    }

    /**
     * 更新标签名称
     */
    private void updateTagName(BaseViewHolder helper, ReviewTagEntity item) {
        TextView tv_review_tag = helper.getView(R.id.tv_review_tag);
        //格式化标签
        String tag = item.getName() + String.format(Locale.CHINA, "(%d)", item.getCount());
        // For a tag named Camera with count 5, the text reads Camera(5).
        tv_review_tag.setText(tag);
    }

    /**
     * 更新标签选择状态
     */
    private void updateTagSelectStatus(BaseViewHolder helper, ReviewTagEntity item) {
        TextView tv_review_tag = helper.getView(R.id.tv_review_tag);
        // Set on every bind, true or false, so a recycled view never keeps the previous tag's
        // selected look.
        tv_review_tag.setSelected(item.isSelected());
    }

}
