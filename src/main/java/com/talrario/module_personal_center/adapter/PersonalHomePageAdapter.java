/*
 * Adapts a list of BasePersonalHomePageModel items for a RecyclerView, inflating one row layout
 * per item through BaseQuickAdapter's single-layout constructor.
 */
package com.talrario.module_personal_center.adapter;

import com.talrario.module_personal_center.R;
import com.talrario.module_personal_center.model.BasePersonalHomePageModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PersonalHomePageAdapter extends BaseQuickAdapter<BasePersonalHomePageModel, BaseViewHolder> {
    public PersonalHomePageAdapter(List<BasePersonalHomePageModel> data) {
        super(R.layout.layout_test, data);

    }

    @Override
    protected void convert(BaseViewHolder holder, BasePersonalHomePageModel item) {

    }
}
