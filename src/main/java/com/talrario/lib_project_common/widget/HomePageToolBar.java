/*
 * A toolbar that inflates a layout with a back icon, a title text and a divider, and finishes the
 * host activity when the back icon is clicked. The update methods change those views directly and
 * keep no colour or visibility state, so they assume init has already bound the views.
 */
package com.talrario.lib_project_common.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import com.talrario.lib_project_common.R;

import lee.gokho.lib_common.widget.BaseToolbar;

/**
 * 主页顶部的toolbar逻辑
 * <ul>
 *     <li>单击回退按钮, 触发finish()</li>
 * </ul>
 *
 * @attention
 * <ul>
 *     <li>内部没有缓存任何的色值, 如果需要更新, 直接从外部传递即可</li>
 * </ul>
 */
public class HomePageToolBar extends BaseToolbar implements View.OnClickListener {

    private ImageView ivTitleBack;
    private TextView tvTitleContact;
    private View vDivider;

    public HomePageToolBar(Context context) {
        // Passes a null AttributeSet to BaseToolbar's two-argument constructor.
        super(context, null);
    }

    public HomePageToolBar(Context context, @Nullable AttributeSet attrs) {
        // Uses the theme's toolbarStyle attribute as the default style for attributes not set in
        // XML.
        super(context, attrs, R.attr.toolbarStyle);
    }

    public HomePageToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        // The views must be looked up after setContentView has inflated the toolbar layout.
        setContentView(R.layout.layout_toolbar_home_page);
        ivTitleBack = findViewById(R.id.iv_title_back);
        tvTitleContact = findViewById(R.id.tv_title_contact);
        vDivider = findViewById(R.id.v_divider);

        ivTitleBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_back) {
            // Ends the activity returned by BaseToolbar's getActivity.
            getActivity().finish();
        }
    }

    public void updateTitleBackColorFilter(ColorFilter colorFilter) {
        // Replaces any earlier filter on the back icon.
        ivTitleBack.setColorFilter(colorFilter);
    }

    public void updateTitleBackColorFilter(@ColorRes int colorId, PorterDuff.Mode mode) {
        // Resolves the colour resource first, then tints the back icon using the given blend mode.
        ivTitleBack.setColorFilter(getContext().getResources().getColor(colorId), mode);
    }

    public void updateTitleContactColor(@ColorRes int colorId) {
        // The colour resource is resolved on each call, since nothing is cached.
        tvTitleContact.setTextColor(getContext().getResources().getColor(colorId));
    }

    public void updateTitleContactVisibility(boolean isVisible) {
        // GONE also frees the title's space in the layout, unlike INVISIBLE.
        tvTitleContact.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void updateTitleDividerVisibility(boolean isVisible) {
        vDivider.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

}
