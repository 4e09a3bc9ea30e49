/*
 * Binds review tags as labels showing the tag name, with its count in parentheses when positive.
 * The background is chosen by cycling through AppLogicHelper's tag background list by adapter
 * position.
 */
package com.talrario.module_scenic.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.ReviewTagEntity;
import com.talrario.lib_project_common.utils.AppLogicHelper;
import com.talrario.module_scenic.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ReviewTagAdapter extends BaseQuickAdapter<ReviewTagEntity, BaseViewHolder> {
    public ReviewTagAdapter(@Nullable List<ReviewTagEntity> data) {
        super(R.layout.layout_detail_review_tag_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReviewTagEntity item) {
        updateTagText(helper, item);
        updateTagBackground(helper, item);
    }

    /**
     * 更新标签文本信息
     *
     * @param holder
     * @param data
     */
    private void updateTagText(BaseViewHolder holder, ReviewTagEntity data) {
        TextView tv_review_tag = holder.getView(R.id.tv_review_tag);
        String content = data.getName();
        // A count of zero or less shows just the name. For example, name "View" with count 12
        // becomes "View(12)".
        if (data.getCount() > 0) {
            content = content + "(" + data.getCount() + ")";
        }
        tv_review_tag.setText(content);
    }

    /**
     * 更新标签的背景
     *
     * @param hodler
     * @param data
     */
    private void updateTagBackground(BaseViewHolder hodler, ReviewTagEntity data) {
        TextView tv_review_tag = hodler.getView(R.id.tv_review_tag);
        // Taking the position modulo the background count wraps the index. If there were four
        // backgrounds, position 5 would use index 1.
        tv_review_tag.setBackgroundResource(AppLogicHelper.getReviewTagRes(hodler.getAdapterPosition() % AppLogicHelper.getReview_tags_bg_res_length()));
    }
}
