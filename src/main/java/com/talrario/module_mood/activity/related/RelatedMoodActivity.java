/*
 * Shows a list of related moods under a tall header image, with a toolbar that fades from
 * transparent to white as the list scrolls. The presenter is built in initPresenter, initializeRes
 * builds the views and adapter, and initializeData hands the intent to the presenter. The
 * presenter then loads the first page and calls back into the view methods here. Row clicks go to
 * the presenter with a position into its own list. Scrolling feeds updateTitleStyle, which keeps
 * its own running offset and swaps the icon, title, toolbar and status-bar styles.
 */
package com.talrario.module_mood.activity.related;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.model.MoodEntity;
import com.talrario.lib_project_common.widget.CustomToolBar;
import com.talrario.lib_project_common.widget.DataEmptyView;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.talrario.module_mood.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseToolbarMvpActivity;

/**
 * 相关动态(游记)
 */
@Route(path = "/module_mood/RelevantMoodActivity")
public class RelatedMoodActivity extends BaseToolbarMvpActivity<CustomToolBar, RelatedMoodPresenter> implements RelatedMoodContract.IRelatedMoodView {
    private RecyclerView rvTravelNotes;
    private TravelNotesAdapter travelNotesAdapter;
    private ImageButton ibBack;
    private TextView tvTitle;
    /**
     * The header image is created in code and added as the adapter's header view, so each adapter
     * position runs one ahead of its data position.
     */
    private ImageView ivHeader;

    /**
     * 顶部遮挡控件开始显示 横竖图标 黑色 文本颜色从白色 转 灰色 上的间隔距离
     */
    private int max_interval = 0;
    /**
     * 已滑动距离
     */
    private int available_offset = 0;
    /**
     * 是否已偏离顶部
     */
    private boolean off_top = false;

    @Override
    public RelatedMoodPresenter initPresenter() {
        return new RelatedMoodPresenter(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_related_travel_notes;
    }

    @Override
    protected void initializeRes() {
        // The screen opens at the top with a transparent toolbar over the header image, so it
        // starts with the light status bar style to match.
        setupLightStatusBarUI();
        ibBack = (ImageButton) findView(R.id.ib_back);
        tvTitle = (TextView) findView(R.id.tv_title);
        ivHeader = new ImageView(this);
        // Height comes from the h_150 dimension; CENTER_CROP fills that fixed box whatever the
        // image's aspect ratio.
        ivHeader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.h_150)));
        ivHeader.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivHeader.setImageResource(R.drawable.bg_related_travel_notes_header);
        rvTravelNotes = (RecyclerView) findView(R.id.rv_travel_notes);

        // 配置数据显示容器
        initializeDataContainer();
        // Heights are only known after layout, so the fade range is measured in a posted runnable.
        // Until it runs, max_interval stays 0 and any downward scroll jumps straight to the fully
        // white toolbar. For example, a 450px header under a 150px toolbar gives a 300px fade
        // range.
        ivHeader.post(new Runnable() {
            @Override
            public void run() {
                max_interval = ivHeader.getHeight() - getToolbar().getHeight();
            }
        });
    }

    /**
     * 配置 数据 显示 容器 以及 监听器
     */
    private void initializeDataContainer() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        DataEmptyView empty_view = new DataEmptyView(this);
        empty_view.setEmptyViewDesc(R.string.text_no_related_mood_data);
        empty_view.setYOffset(getResources().getDimensionPixelSize(R.dimen.h_100));
        travelNotesAdapter = new TravelNotesAdapter(null);
        travelNotesAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the next page as an append, without the loading overlay.
                presenter.requestRelatedMoodData(false, false);
            }
        }, rvTravelNotes);
        travelNotesAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is passed on as an index into the presenter's mood list; a
                // registered child whose id matches none of these branches does nothing here.
                if (view.getId() == R.id.rl_root) {
                    // 跳转至详情页面
                    presenter.launchDetailPage(RelatedMoodActivity.this, position);
                } else if (view.getId() == R.id.iv_user_avatar || view.getId() == R.id.tv_user_name || view.getId() == R.id.tv_create_time) {
                    // 跳转至用户主页
                    presenter.launchUserHomePage(RelatedMoodActivity.this, position);
                } else if (view.getId() == R.id.ib_concern) {
                    presenter.handleConcernAction(RelatedMoodActivity.this, position);
                } else if (view.getId() == R.id.ll_like) {
                    presenter.handleLikeAction(RelatedMoodActivity.this, position);
                }
            }
        });
        // The listener only receives deltas, so updateTitleStyle has to accumulate the offset
        // itself.
        rvTravelNotes.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateTitleStyle(recyclerView, dx, dy);
            }
        });

        travelNotesAdapter.setHeaderView(ivHeader);
        travelNotesAdapter.setEmptyView(empty_view);
        rvTravelNotes.setLayoutManager(linearLayoutManager);
        rvTravelNotes.setAdapter(travelNotesAdapter);
    }


    @Override
    protected void initializeData() {
        // The presenter reads the coordinates from the intent and starts the first, refreshing
        // load.
        presenter.initializeExtras(getIntent());
    }


    @Override
    public void updateMoodData(boolean is_refresh, List<MoodEntity> originData) {
        // Guards calls that could arrive before initializeDataContainer has built the adapter.
        if (travelNotesAdapter == null) {
            return;
        }

        if (is_refresh) {
            // A refresh replaces all rows; otherwise the new page is appended after the existing
            // rows.
            travelNotesAdapter.setNewData(originData);
        } else {
            travelNotesAdapter.addData(originData);
        }
    }

    @Override
    public void updateSingleData(int dataPosition) {
        if (travelNotesAdapter == null) {
            return;
        }

        // Converts a data index to an adapter position by skipping header rows: with the one
        // header image, data index 0 becomes adapter position 1.
        dataPosition += travelNotesAdapter.getHeaderLayoutCount();
        travelNotesAdapter.notifyItemChanged(dataPosition);
    }

    @Override
    public void updateLoadMoreDone(boolean is_no_more) {
        if (travelNotesAdapter == null) {
            return;
        }

        // Load-more ends when no page is left; a failed page ends it too (updateLoadMoreFail), so
        // the footer does not offer a retry.
        if (is_no_more) {
            travelNotesAdapter.loadMoreEnd();
        } else {
            // More pages remain, so the footer resets and reaching the end again triggers
            // onLoadMoreRequested.
            travelNotesAdapter.loadMoreComplete();
        }
    }

    @Override
    public void updateLoadMoreFail() {
        if (travelNotesAdapter == null) {
            return;
        }
        travelNotesAdapter.loadMoreEnd();
    }

    @Override
    public void toastMessage(int text_res) {
        CustomCenterToast.show(this, text_res);
    }

    @Override
    public void toastMessage(String text) {
        CustomCenterToast.show(this, text);
    }

    /**
     * Tracks the scroll position as a running sum of dy and picks one of three bands: at or above
     * the top, inside the fade range, or past it. off_top makes the dark icon and title swap
     * happen once per departure from the top.
     */
    private void updateTitleStyle(RecyclerView recyclerView, int dx, int dy) {
        available_offset += dy;
        if (available_offset <= 0) {
            // Back at the top, the light status bar, white icon and title, and transparent toolbar
            // are restored, and off_top is cleared so the next scroll swaps them again.
            setupLightStatusBarUI();
            ibBack.setImageResource(R.drawable.ic_title_bar_back_white);
            tvTitle.setTextColor(Color.WHITE);
            getToolbar().setBackgroundColor(Color.TRANSPARENT);
            off_top = false;
        } else if (available_offset <= max_interval) {
            // 按滑动距离占比计算背景透明度
            float percent = (float) available_offset / (float) max_interval;
            // With a 300px range and 150px scrolled, percent is 0.5 and alpha 127.5, which the int
            // cast truncates to 127: a half-transparent white.
            float alpha = 255f * percent;
            int color = Color.argb((int) alpha, 255, 255, 255);
            getToolbar().setBackgroundColor(color);
            if (!off_top) {
                ibBack.setImageResource(R.drawable.ic_title_bar_back_black);
                tvTitle.setTextColor(getResources().getColor(R.color._ff333333));
                off_top = true;
            }
        } else {
            // Past the fade range, the status bar turns dark and the toolbar fully white; the icon
            // and title switch to the dark style if the fade range was skipped.
            setupDarkStatusBarUI();
            getToolbar().setBackgroundColor(Color.WHITE);
            if (!off_top) {
                ibBack.setImageResource(R.drawable.ic_title_bar_back_black);
                tvTitle.setTextColor(getResources().getColor(R.color._ff333333));
                off_top = true;
            }
        }
    }
}
