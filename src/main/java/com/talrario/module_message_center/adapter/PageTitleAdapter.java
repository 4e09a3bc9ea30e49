/*
 * Supplies MagicIndicator's common navigator with one tab per title string, plus a single line
 * indicator under the selected tab. Each tab is a colour-changing title wrapped in a badge
 * container whose badge shows the tab's 1-based number. Taps are forwarded to an optional
 * OnTitleClickListener together with that badge container, so the caller can change or clear the
 * badge.
 */
package com.talrario.module_message_center.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talrario.module_message_center.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

public class PageTitleAdapter extends CommonNavigatorAdapter {

    private List<String> titleList;
    private OnTitleClickListener onTitleClickListener;

    /**
     * A null list becomes an empty one, so getCount returns 0 instead of throwing.
     */
    public PageTitleAdapter(List<String> titleList) {
        if (titleList == null) {
            this.titleList = new ArrayList<>();
        } else {
            this.titleList = titleList;
        }
    }

    @Override
    public int getCount() {
        return titleList.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        final BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
        //标题视图
        final SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
        titleView.setText(titleList.get(index));
        titleView.setNormalColor(context.getResources().getColor(R.color._ff333333));
        titleView.setSelectedColor(context.getResources().getColor(R.color._fff56729));
        // The listener is read when each title view is built, so it must be set before the
        // navigator creates its titles; titles created earlier get no click handler.
        if (onTitleClickListener != null) {
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passing the badge wrapper rather than the inner title lets the callback
                    // reach the badge view.
                    onTitleClickListener.callback(index, badgePagerTitleView);
                }
            });
        }
        badgePagerTitleView.setInnerPagerTitleView(titleView);
        //数字角标
        TextView countView = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_count_badge, null);
        // Badge text is the index plus one, e.g. index 0 shows 1; concatenating with an empty
        // string turns the int sum into text.
        countView.setText(index+1+"");
        badgePagerTitleView.setBadgeView(countView);
        // Anchors the badge at the title text's top-right, shifted horizontally by minus 6 dp
        // converted to pixels.
        badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, -UIUtil.dip2px(context, 6)));
        badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, 0));
        // Keeps the badge in place when its tab is selected instead of letting the view remove it.
        badgePagerTitleView.setAutoCancelBadge(false);
        return badgePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setColors(Color.parseColor("#40c4ff"));
        return indicator;
    }

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;
    }

    public interface OnTitleClickListener {
        /**
         * 标题回调监听
         *
         * @param index 按钮对应的索引
         * @param view  点击的当前标题视图
         */
        void callback(int index, BadgePagerTitleView view);
    }
}
