/*
 * Popup menu offering three sort orders; each option click becomes a SortTypeEnum passed to a
 * single listener. The constructor inflates the menu layout, wires the three text views to this
 * click handler, and sizes the window to its content over a transparent background. A click only
 * calls the listener, so the window stays open unless the caller dismisses it.
 */
package com.talrario.module_scenic.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrario.lib_project_common.constant.SortTypeEnum;
import com.talrario.module_scenic.R;

/**
 * @Module : SortTypeMenuPopWindow
 */
public class SortTypeMenuPopWindow extends PopupWindow implements View.OnClickListener {

    private TextView tvPopular;
    private TextView tvScore;
    private TextView tvDistance;

    private OnSortTypeClickListener onSortTypeClickListener;

    public SortTypeMenuPopWindow(Context context) {
        this(context, null);
    }

    public SortTypeMenuPopWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SortTypeMenuPopWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initalizeRes(context);
    }

    private void initalizeRes(Context context) {
        // 布局初始化
        View view = LayoutInflater.from(context).inflate(R.layout.layout_sort_type_menu, null);
        tvPopular = (TextView) view.findViewById(R.id.tv_popular);
        tvScore = (TextView) view.findViewById(R.id.tv_score);
        tvDistance = (TextView) view.findViewById(R.id.tv_distance);
        tvPopular.setOnClickListener(this);
        tvScore.setOnClickListener(this);
        tvDistance.setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background means only the inflated layout's own background shows.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_popular) { // 热门排序
            if(onSortTypeClickListener != null) {
                onSortTypeClickListener.onClick(SortTypeEnum.SORT_BY_LIKE);
            }
        } else if(v.getId() == R.id.tv_score) { // 评分排序
            if(onSortTypeClickListener != null) {
                onSortTypeClickListener.onClick(SortTypeEnum.SORT_BY_SCORE);
            }
        } else if(v.getId() == R.id.tv_distance) { // 距离排序
            if(onSortTypeClickListener != null) {
                onSortTypeClickListener.onClick(SortTypeEnum.SORT_BY_DISTANCE);
            }
        }
    }

    public void setOnSortTypeClickListener(OnSortTypeClickListener onSortTypeClickListener) {
        this.onSortTypeClickListener = onSortTypeClickListener;
    }

    public interface OnSortTypeClickListener {
        void onClick(SortTypeEnum sortType);
    }
}
