/*
 * A BaseQuickAdapter over MoodEntity items; its constructor passes the given list, which may be
 * null, straight to the base class without a layout resource.
 */
package com.talrario.module_mood.activity.related;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.model.MoodEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 相关动态(游记) 展示内容
 */
public class RelatedMoodAdapter extends BaseQuickAdapter<MoodEntity, BaseViewHolder> {
    public RelatedMoodAdapter(@Nullable List<MoodEntity> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MoodEntity item) {

    }
}
