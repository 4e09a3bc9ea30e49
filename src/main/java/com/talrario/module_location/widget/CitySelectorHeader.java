/*
 * Header view for the city list. It inflates its layout into itself, forwards taps on the search
 * entry to a listener, and renders the selected cities as tappable labels that report their index
 * for deletion. The host sets the listener and calls setSelectedCities whenever the selection
 * changes.
 */
package com.talrario.module_location.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrario.lib_project_common.model.LLocationEntity;
import com.talrario.module_location.R;

import java.util.List;

/**
 * description : 城市选择页的列表头部：搜索入口与已选城市(点击已选城市将其删除)
 */
public class CitySelectorHeader extends LinearLayout implements View.OnClickListener {

    private TextView tvSearch;
    private LinearLayout llSelectedCities;
    private TextView tvSelectedEmpty;

    /**
     * May be null; both click paths check it before calling.
     */
    private OnHeaderActionListener onHeaderActionListener;

    public CitySelectorHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_city_selector_header, this, true);
        tvSearch = findViewById(R.id.tv_search);
        llSelectedCities = findViewById(R.id.ll_selected_cities);
        tvSelectedEmpty = findViewById(R.id.tv_selected_empty);
        tvSearch.setOnClickListener(this);
    }

    public void setOnHeaderActionListener(OnHeaderActionListener onHeaderActionListener) {
        this.onHeaderActionListener = onHeaderActionListener;
    }

    /**
     * 显示已选城市, 按集合顺序
     */
    public void setSelectedCities(List<LLocationEntity> selectedCities) {
        // The labels are rebuilt from scratch on each call, so the row always mirrors the list it
        // was last given.
        llSelectedCities.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < selectedCities.size(); i++) {
            TextView cityView = (TextView) inflater.inflate(R.layout.item_city_selector_selected, llSelectedCities, false);
            cityView.setText(selectedCities.get(i).getName());
            // The index is fixed when the label is built. After a removal shifts the list, the
            // caller must call setSelectedCities again, or later taps report stale indexes.
            final int position = i;
            cityView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onHeaderActionListener != null) {
                        onHeaderActionListener.onCityDelete(position);
                    }
                }
            });
            llSelectedCities.addView(cityView);
        }
        // The empty hint shows only when the list has no cities.
        tvSelectedEmpty.setVisibility(selectedCities.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The id check means only the search entry reaches onSearchClick, even if this listener is
        // attached to other views.
        if (v.getId() == R.id.tv_search && onHeaderActionListener != null) {
            onHeaderActionListener.onSearchClick();
        }
    }

    public interface OnHeaderActionListener {

        /**
         * 删除已选城市
         *
         * @param position 在已选城市中的下标
         */
        void onCityDelete(int position);

        /**
         * 点击搜索入口
         */
        void onSearchClick();
    }
}
