/*
 * Single-page report screen hosting a ReportEntryFragment declared in its layout; the confirm
 * button asks that fragment to submit. The fragment is looked up by id from the support fragment
 * manager, and submission is skipped when that lookup returned null.
 */
package com.allatro.app.module_report.activity;

import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.widget.RightBtnGroupToolBar;
import com.allatro.app.module_report.R;
import com.allatro.app.module_report.fragment.ReportEntryFragment;

import lee.gokho.lib_common.base.BaseToolbarActivity;

@Route(path = "/module_report/ReportEntryActivity")
public class ReportEntryActivity extends BaseToolbarActivity<RightBtnGroupToolBar> {
    private ReportEntryFragment reportEntryFragment;
    private Button btConfirm;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_report_entry;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();


        // The cast requires the layout's fragment with this id to be a ReportEntryFragment.
        reportEntryFragment = (ReportEntryFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_report_entry);
        btConfirm = (Button) findView(R.id.bt_confirm);


        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reportEntryFragment!=null){
                    reportEntryFragment.requestSubmitReport();
                }
            }
        });

    }


    @Override
    protected void initializeData() {
    }


}
