/*
 * Two-tab report screen: a ViewPager holds an entry-report fragment and a media-report fragment,
 * and two toolbar text items act as tab selectors. A page-change listener keeps the selectors in
 * step with swipes, and a click on a selector moves the pager. initializeData needs vpContainer,
 * which initializeRes binds, and onClick and onActivityResult index the fragment list by the
 * pager's current item. Confirm submits through whichever fragment is showing, and activity
 * results are forwarded only to the current page's fragment.
 */
package com.allatro.app.module_report.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.widget.RightBtnGroupToolBar;
import com.allatro.app.module_report.R;
import com.allatro.app.module_report.adapter.ReportPageAdapter;
import com.allatro.app.module_report.fragment.ReportEntryFragment;
import com.allatro.app.module_report.fragment.ReportMediaFragment;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseToolbarActivity;

/**
 * Function Desc : 举报页面(含入口跟素材举报)
 */
@Route(path = "/module_report/ReportActivity")
public class ReportActivity extends BaseToolbarActivity<RightBtnGroupToolBar> implements View.OnClickListener {
    private TextView tvOption1;
    private TextView tvOption2;
    private ViewPager vpContainer;

    private Button btConfirm;
    private List<Fragment> fragments;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_report;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();
        ((ViewGroup.MarginLayoutParams) getToolbar().getLayoutParams()).topMargin = getStatusBarHeight();

        tvOption1 = (TextView) findView(R.id.tv_toolbar_item_1);
        tvOption2 = (TextView) findView(R.id.tv_toolbar_item_2);
        vpContainer = (ViewPager) findView(R.id.vp_page);
        btConfirm = (Button) findView(R.id.bt_confirm);

        // Marks the first selector up front to match the pager's initial page 0, since
        // onPageSelected does not fire for the starting page.
        tvOption1.setSelected(true);

        vpContainer.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 selects the second item; with two pages that can only
                // be page 1.
                if (position == 0) {
                    tvOption1.setSelected(true);
                    tvOption2.setSelected(false);
                } else {
                    tvOption1.setSelected(false);
                    tvOption2.setSelected(true);
                }
            }
        });

        tvOption1.setOnClickListener(this);
        tvOption2.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
    }

    @Override
    protected void initializeData() {


        // List order is fixed: index 0 must be the entry fragment and index 1 the media fragment,
        // because onClick casts by these indices.
        fragments = new ArrayList<>();
        fragments.add(new ReportEntryFragment());
        fragments.add(new ReportMediaFragment());
        ReportPageAdapter reportPageAdapter = new ReportPageAdapter(getSupportFragmentManager(), fragments);
        vpContainer.setAdapter(reportPageAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int currentItem = vpContainer.getCurrentItem();
        // Only the visible page's fragment gets the result; if the user switched pages before the
        // result arrived, the other fragment receives it.
        fragments.get(currentItem).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_toolbar_item_1) {
            vpContainer.setCurrentItem(0);
        } else if (v.getId() == R.id.tv_toolbar_item_2) {
            vpContainer.setCurrentItem(1);
        } else if (v.getId() == R.id.bt_confirm) {
            int currentItem = vpContainer.getCurrentItem();
            // Each cast relies on the fragment order set in initializeData.
            if (currentItem == 0) {
                ((ReportEntryFragment) fragments.get(0)).requestSubmitReport();
            } else if (currentItem == 1) {
                ((ReportMediaFragment) fragments.get(1)).requestSubmitReport();
            }
        }
    }
}
