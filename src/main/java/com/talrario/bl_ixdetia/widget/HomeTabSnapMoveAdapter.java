/*
 * Binds home tab entries to a menu item layout, setting each tab's title and its selected state on
 * the same TextView.
 */
package com.talrario.bl_ixdetia.widget;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.model.HomeTabEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeTabSnapMoveAdapter extends BaseQuickAdapter<HomeTabEntity, BaseViewHolder> {

    public HomeTabSnapMoveAdapter(@Nullable List<HomeTabEntity> data) {
        super(R.layout.layout_home_tab_snap_move_menu_item, data);
    }

    /**
     * Runs for every bound row, so both the title and the selected state are applied again on
     * recycling; a changed isSelect shows only after the row is bound again.
     */
    @Override
    protected void convert(BaseViewHolder helper, HomeTabEntity item) {
        updateTabTitle(helper, item);
        updateTabStatus(helper, item);
    }

    private void updateTabTitle(BaseViewHolder helper, HomeTabEntity item) {
        ((TextView) helper.getView(R.id.tv_tab_title)).setText(item.getTabTitle());
    }

    private void updateTabStatus(BaseViewHolder helper, HomeTabEntity item) {
        ((TextView) helper.getView(R.id.tv_tab_title)).setSelected(item.isSelect());
    }
}
