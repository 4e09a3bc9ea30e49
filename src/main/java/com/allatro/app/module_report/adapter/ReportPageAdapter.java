/*
 * Serves a caller-built list of fragment pages to a ViewPager, so page index N is simply the list
 * entry at N.
 */
package com.allatro.app.module_report.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Function Desc : 举报页面的分页适配器(入口举报 / 素材举报)
 * 页面实例由调用方创建并持有, 下标与 ReportActivity 的标签一一对应
 */
public class ReportPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public ReportPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page; neighbouring pages
        // stop at the started state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return fragments == null ? 0 : fragments.size();
    }
}
