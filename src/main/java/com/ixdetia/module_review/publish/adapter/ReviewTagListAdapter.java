/*
 * Lists review tags as text items, one layout per tag, marking each item selected when its entity
 * is. The list is the presenter's filter_list, so a flag toggled there shows up once the item is
 * bound again.
 */
package com.ixdetia.module_review.publish.adapter;

import android.widget.TextView;

import com.talrario.lib_project_common.model.ReviewTagEntity;
import com.ixdetia.module_review.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ReviewTagListAdapter extends BaseQuickAdapter<ReviewTagEntity, BaseViewHolder> {

    public ReviewTagListAdapter(List<ReviewTagEntity> data) {
        super(R.layout.layout_review_tags_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ReviewTagEntity entity) {
        updateReviewTagInfo(holder, entity);
    }

    private void updateReviewTagInfo(BaseViewHolder holder, ReviewTagEntity entity) {
        TextView tag = holder.getView(R.id.tv_review_tag);
        tag.setText(entity.getName());
        // Copies the entity's flag onto the view's selected state on every bind, so recycled views
        // never keep another tag's state.
        tag.setSelected(entity.isSelected());
    }

}
