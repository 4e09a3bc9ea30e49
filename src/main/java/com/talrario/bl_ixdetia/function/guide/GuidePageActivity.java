/*
 * Runs a four-page onboarding pager that the user swipes horizontally, one page at a time. A
 * RecyclerView with a horizontal LinearLayoutManager is given a PagerSnapHelper, and the circle
 * indicator is bound to that same helper so it follows the snapped page. The skip button and the
 * enter button, which appears only on the last page, both lead to enterMainPage. That method
 * stores guide status 1, opens the main screen and closes this activity.
 */
package com.talrario.bl_ixdetia.function.guide;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.ConfigPreference;
import com.talrario.lib_project_common.utils.AppRouteUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;

import me.relex.circleindicator.CircleIndicator2;

@Route(path = "/module_app/GuidePageActivity")
public class GuidePageActivity extends BaseActivity implements View.OnClickListener{

    private RecyclerView rvGuide;
    private ImageButton ibSkip;
    private CircleIndicator2 ciIndicator;

    private GuideAdapter guideAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_guide_page;
    }

    @Override
    protected void initializeRes() {
        rvGuide = findView(R.id.vp_guide);
        ibSkip = findView(R.id.ib_skip);
        ciIndicator = findView(R.id.ci_indicator);

        ((ViewGroup.MarginLayoutParams) ibSkip.getLayoutParams()).topMargin += getStatusBarHeight();

        initializeDataContainer();
        ibSkip.setOnClickListener(this);

    }

    @Override
    protected void initializeData() {

    }

    private void initializeDataContainer(){

        // Only the count of four items matters, because convert ignores the item and indexes the
        // resource arrays by position. A longer list would index past the four-entry arrays.
        ArrayList<String> fuck = new ArrayList<>();
        fuck.add("1");fuck.add("2");fuck.add("3");fuck.add("4");

        guideAdapter = new GuideAdapter(fuck);
        // ib_enter clicks arrive here only because convert registers that id with
        // addOnClickListener.
        guideAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ib_enter) enterMainPage();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(rvGuide);
        rvGuide.setLayoutManager(manager);
        rvGuide.setAdapter(guideAdapter);
        // The indicator is attached after the adapter and snap helper are in place, so it can read
        // the page count and track the snapped page.
        ciIndicator.attachToRecyclerView(rvGuide, pagerSnapHelper);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ib_skip) enterMainPage();
    }

    /**
     * The status is saved before the main screen is launched. finish() then removes the guide from
     * the back stack, so Back cannot return to it.
     */
    private void enterMainPage(){
        ConfigPreference.saveGuideStatus(1);
        AppRouteUtils.launchMain(this);
        finish();
    }


    /**
     * Maps each adapter position to a matching entry in three parallel arrays of image, title and
     * description resources, so all three arrays must stay the same length.
     */
    private static class GuideAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        private int[] guide_res = {
                R.drawable.pic_app_guide_1,
                R.drawable.pic_app_guide_2,
                R.drawable.pic_app_guide_3,
                R.drawable.pic_app_guide_4
        };
        private int[] guide_title_res = {
                R.string.text_splash_guide_title_1,
                R.string.text_splash_guide_title_2,
                R.string.text_splash_guide_title_3,
                R.string.text_splash_guide_title_4
        };
        private int[] guide_desc_res = {
                R.string.text_splash_guide_desc_1,
                R.string.text_splash_guide_desc_2,
                R.string.text_splash_guide_desc_3,
                R.string.text_splash_guide_desc_4
        };

        public GuideAdapter(@Nullable List<String> data) {
            super(R.layout.layout_guide_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {

            helper.addOnClickListener(R.id.ib_enter);//点击进入首页

            ImageView ivGuidePic = (ImageView) helper.getView(R.id.iv_guide_pic);
            TextView tvGuideTitle = (TextView) helper.getView(R.id.tv_guide_title);
            TextView tvGuideDesc = (TextView) helper.getView(R.id.tv_guide_desc);
            ImageButton ibGuideEnter = (ImageButton) helper.getView(R.id.ib_enter);//点击进入首页按钮

            // For example, position 2 shows pic_app_guide_3 with title 3 and description 3.
            ivGuidePic.setImageResource(guide_res[helper.getAdapterPosition()]);//引导图
            tvGuideTitle.setText(guide_title_res[helper.getAdapterPosition()]);//引导标题
            tvGuideDesc.setText(guide_desc_res[helper.getAdapterPosition()]);//引导详细描述
            // With four items, only position 3 shows the enter button; every other page hides it
            // with GONE.
            ibGuideEnter.setVisibility(helper.getAdapterPosition() == getData().size() - 1 ? View.VISIBLE : View.GONE);//仅最后一页显示进入按钮

        }
    }

}
