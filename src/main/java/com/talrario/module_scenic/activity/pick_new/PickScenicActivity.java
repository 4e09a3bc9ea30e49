/*
 * Screen for choosing several scenic products from a paged list filtered by city and sort order,
 * and returning them to the caller. The activity only draws state and passes on taps. Each click,
 * list event and result goes to PickScenicPresenter, which holds the cities, paging and selection
 * state and calls back through the view methods here. A city menu slides down under the toolbar
 * and a sort popup drops from the toolbar icon button. A shared background view is shown while
 * either is open, and tapping it closes both. The adapters start empty and are filled by presenter
 * callbacks.
 */
package com.talrario.module_scenic.activity.pick_new;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrario.lib_project_common.constant.SortTypeEnum;
import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.widget.RightBtnGroupToolBar;
import com.talrario.module_scenic.R;
import com.talrario.module_scenic.adapter.MultiPickScenicListAdapter;
import com.talrario.module_scenic.model.FilterCitiesEntity;
import com.talrario.module_scenic.widget.SortTypeMenuPopWindow;
import com.talrario.module_scenic.widget.adapter.FilterCitiesMenuListAdapter;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseToolbarMvpActivity;

/**
 * Registered with ARouter under this path. The presenter is built from the launching intent, which
 * must carry a non-empty selected_city_ids list, or the screen toasts and closes at once.
 */
@Route(path = "/module_scenic/PickScenicActivity")
public class PickScenicActivity extends BaseToolbarMvpActivity<RightBtnGroupToolBar, PickScenicPresenter> implements PickScenicContract.IPickScenicView, View.OnClickListener {

    private Button btConfirm;
    private View vMenuBackground;
    private RecyclerView rvMenuContainer;
    private RecyclerView rvDataContainer;
    private FilterCitiesMenuListAdapter filterCitiesMenuListAdapter;
    private MultiPickScenicListAdapter multiPickScenicListAdapter;
    private SortTypeMenuPopWindow sortTypeMenuPopWindow;

    private TextView tvSearch;

    /**
     * True while the city menu is slid into view. toggleFilterCitiesMenu and dismissAllMenu both
     * read and flip it, so the slide direction follows this flag.
     */
    private boolean menu_visible = false;

    @Override
    public PickScenicPresenter initPresenter() {
        // The launching intent is handed over so the presenter can read the city ids in
        // initalizeExtra.
        return new PickScenicPresenter(this, getIntent());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_pick_scenic_new;
    }

    @Override
    protected void initializeRes() {
        setupDarkStatusBarUI();
        vMenuBackground = findView(R.id.v_menu_background);
        rvMenuContainer = (RecyclerView) findView(R.id.rv_menu_container);
        tvSearch = (TextView) findView(R.id.tv_search);
        rvDataContainer = (RecyclerView) findView(R.id.rv_data_container);
        btConfirm = (Button) findView(R.id.bt_confirm);
        rvMenuContainer.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; updateFilterScenicMenuData fills it once the presenter has turned
        // the passed city ids into menu entries.
        filterCitiesMenuListAdapter = new FilterCitiesMenuListAdapter(null);
        filterCitiesMenuListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the presenter's select_cities list, which is the same list
                // given to this adapter.
                presenter.setCurrCity(PickScenicActivity.this, position);
            }
        });
        rvMenuContainer.setAdapter(filterCitiesMenuListAdapter);

        rvDataContainer.setLayoutManager(new LinearLayoutManager(this));
        multiPickScenicListAdapter = new MultiPickScenicListAdapter(null);
        // Load-more asks for the next page without a refresh. The presenter answers with
        // updateLoadMoreComplete, updateLoadMoreEnd or updateLoadMoreFail.
        multiPickScenicListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.dispatchReuqestScenicFlow(PickScenicActivity.this, false);
            }
        }, rvDataContainer);
        multiPickScenicListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the row opens the product detail. Tapping the picker icon flips that
                // row's selection in the presenter, which then redraws only that row.
                if (view.getId() == R.id.root_container) {
                    presenter.launchScenicDetail(PickScenicActivity.this, position);
                } else if (view.getId() == R.id.iv_picker) {
                    presenter.toggleScenicItemSelectStatus(position);
                }
            }
        });
        // Shown whenever the adapter holds no rows, for example after a refresh returns an empty
        // page.
        multiPickScenicListAdapter.setEmptyView(R.layout.layout_scenic_empty_view);
        rvDataContainer.setAdapter(multiPickScenicListAdapter);

        // The toolbar title opens the city menu and the icon button opens the sort popup; onClick
        // sorts every tap out by view id.
        getToolbar().getTitleView().setOnClickListener(this);
        getToolbar().getIconBtn().setOnClickListener(this);
        vMenuBackground.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
    }

    @Override
    protected void initializeData() {
        presenter.initalizeExtra(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the search screen are forwarded so the presenter can hand them straight
        // back to this activity's caller.
        presenter.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_title) {
            toggleFilterCitiesMenu();
        } else if (view.getId() == R.id.ib_icon_btn) {
            toggleSortTypeMenuPopWindow();
        } else if (view.getId() == R.id.tv_search) {
            presenter.launchSearchActivity(this);
        } else if (view.getId() == R.id.bt_confirm) {
            // Closes only if at least one product is selected. Otherwise the presenter shows a
            // toast and the screen stays open.
            presenter.closeWithResult(this);
        } else if (view.getId() == R.id.v_menu_background) {
            // The background is visible only while a menu is open, so a tap outside closes
            // whichever menu is showing.
            dismissAllMenu();
        }
    }

    @Override
    public void updateTitleCurrentCity(String title) {
        // A null or empty title shows as empty text.
        getToolbar().setTitle(TextUtils.isEmpty(title) ? "" : title);
    }

    @Override
    public void updateFilterScenicMenuData(List<FilterCitiesEntity> filterCities) {
        if (filterCitiesMenuListAdapter != null) {
            // More than four entries get a fixed h_200 height so the menu scrolls. For example,
            // three passed cities plus the two extra entries the presenter appends make five,
            // which gives the fixed height. Four or fewer entries wrap their content.
            rvMenuContainer.getLayoutParams().height = filterCities.size() > 4 ? getResources().getDimensionPixelSize(R.dimen.h_200) : ViewGroup.LayoutParams.WRAP_CONTENT;

            // Posted so it runs after layout, when heights are measured. The menu is moved up out
            // of sight before it is made visible, so it can later slide in.
            rvMenuContainer.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.iTag(TAG, "menu 高度 = " + rvMenuContainer.getHeight());
                    rvMenuContainer.setTranslationY(-rvDataContainer.getHeight());
                    rvMenuContainer.setVisibility(View.VISIBLE);
                }
            });
            filterCitiesMenuListAdapter.replaceData(filterCities);
        }
    }

    @Override
    public void updateSingleScenicData(int index) {
        if (multiPickScenicListAdapter != null) {
            // index is a position in the presenter's data list, which mirrors the adapter's rows
            // one to one.
            multiPickScenicListAdapter.notifyItemChanged(index);
        }
    }

    @Override
    public void updateScenicData(boolean refresh, List<ProductEntity> dataList) {
        if (multiPickScenicListAdapter != null) {
            // A refresh replaces every row; a next-page result is appended after the rows already
            // shown.
            if (refresh) {
                multiPickScenicListAdapter.replaceData(dataList);
            } else {
                multiPickScenicListAdapter.addData(dataList);
            }
        }
    }

    @Override
    public void updateLoadMoreComplete() {
        if (multiPickScenicListAdapter != null) {
            multiPickScenicListAdapter.loadMoreComplete();
        }
    }

    @Override
    public void updateLoadMoreFail() {
        if (multiPickScenicListAdapter != null) {
            multiPickScenicListAdapter.loadMoreFail();
        }
    }

    @Override
    public void updateLoadMoreEnd() {
        if (multiPickScenicListAdapter != null) {
            multiPickScenicListAdapter.loadMoreEnd();
        }
    }

    @Override
    public void toggleFilterCitiesMenu() {
        menu_visible = !menu_visible;
        // Showing animates the offset to zero over 300 ms; hiding moves the menu up by its own
        // height. The background and the toolbar divider follow the new state.
        rvMenuContainer.animate()
                .translationY(menu_visible ? 0 : -rvMenuContainer.getHeight())
                .setDuration(300)
                .start();
        vMenuBackground.setVisibility(menu_visible ? View.VISIBLE : View.GONE);
        getToolbar().setDividerVisible(menu_visible);
    }

    @Override
    public void dismissAllMenu() {
        // The menu is animated only when it is open, so calling this with nothing open changes
        // nothing.
        if (menu_visible) {
            menu_visible = false;
            rvMenuContainer.animate()
                    .translationY(-rvMenuContainer.getHeight())
                    .setDuration(300)
                    .start();
            vMenuBackground.setVisibility(View.GONE);
            getToolbar().setDividerVisible(false);
        }

        if (sortTypeMenuPopWindow != null && sortTypeMenuPopWindow.isShowing()) {
            sortTypeMenuPopWindow.dismiss();
        }
    }

    @Override
    public void toggleSortTypeMenuPopWindow() {
        // The popup is built on first use and reused after that, so its listeners are set only
        // once.
        if (sortTypeMenuPopWindow == null) {
            sortTypeMenuPopWindow = new SortTypeMenuPopWindow(this);
            sortTypeMenuPopWindow.setOnSortTypeClickListener(new SortTypeMenuPopWindow.OnSortTypeClickListener() {
                @Override
                public void onClick(SortTypeEnum sortType) {
                    presenter.setCurrSortType(PickScenicActivity.this, sortType);
                    // The presenter starts the refresh with the new sort before the popup closes.
                    sortTypeMenuPopWindow.dismiss();
                }
            });

            // Hides the background on every kind of dismissal: a sort pick, a second tap on the
            // icon, or dismissAllMenu.
            sortTypeMenuPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    vMenuBackground.setVisibility(View.GONE);
                }
            });
        }

        if (!sortTypeMenuPopWindow.isShowing()) {
            // The popup is shifted left of the icon's left edge by offsetX. For example, if w_70
            // resolves to 140 px and the icon is 96 px wide, offsetX is 44 and the popup starts 44
            // px further left. offsetY drops it h_10 below the button.
            int offsetX = getResources().getDimensionPixelSize(R.dimen.w_70) - getToolbar().getIconBtn().getWidth();
            int offsetY = getResources().getDimensionPixelSize(R.dimen.h_10);
            sortTypeMenuPopWindow.showAsDropDown(getToolbar().getIconBtn(), -offsetX, offsetY);
            vMenuBackground.setVisibility(View.VISIBLE);
        } else {
            sortTypeMenuPopWindow.dismiss();
        }
    }

    @Override
    public void toastMessage(String msg) {
        // Null or empty messages, such as errors that carry no text, produce no toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }

    @Override
    public void toastMessage(int msgRes) {
        ToastUtils.showShort(msgRes);
    }
}
