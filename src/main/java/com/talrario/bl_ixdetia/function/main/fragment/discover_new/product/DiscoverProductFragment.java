/*
 * Hosts the product list of the discover screen: a row of filter tabs above one RecyclerView that
 * switches between a detailed and a simplified adapter depending on the tab. The fragment wires UI
 * events to DiscoverProductPresenter and applies the updates the presenter sends back through the
 * view interface. Data, paging and filter state live in the presenter. As a refresh child, it
 * forwards refresh requests from its parent and reports completion back.
 */
package com.talrario.bl_ixdetia.function.main.fragment.discover_new.product;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.base.IRefreshChild;
import com.talrario.lib_project_common.base.IRefreshParent;
import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseMvpFragment;

public class DiscoverProductFragment extends BaseMvpFragment<DiscoverProductPresenter> implements IRefreshChild, DiscoverProductContract.IDiscoverProductView {

    private LinearLayout llFilter;

    private RecyclerView rvProductData;
    private DetailedProductAdapter detailedProductAdapter;
    private SimplifyProductAdapter simplifyProductAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_discover_product;
    }

    @Override
    public DiscoverProductPresenter initPresenter() {
        return new DiscoverProductPresenter(this);
    }

    @Override
    protected void initializeRes() {
        llFilter = findView(R.id.ll_filter_tab);
        rvProductData = findView(R.id.rv_data);

        initializeFilterTab();
        initializeProductData();
    }

    /*
     * 初始化过滤栏
     */
    private void initializeFilterTab() {
        // Each child of the filter bar is a tab, and its index in the bar is the index passed to
        // the presenter, so the order of children in the layout decides which filter a tap
        // selects.
        for (int i = 0; i < llFilter.getChildCount(); i++) {
            // Copied into a final local so each anonymous listener captures its own index.
            final int finalI = i;
            llFilter.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.toggleTabAction(finalI, true);
                }
            });
        }
    }

    /*
     * 初始化产品列表
     */
    private void initializeProductData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvProductData.setLayoutManager(linearLayoutManager);

        // Both adapters start with no data and are attached to the RecyclerView only when data
        // arrives in updateProductData.
        detailedProductAdapter = new DetailedProductAdapter(null);
        // Load-more asks for the next page with the presenter's stored filter and sort, without a
        // loading dialog.
        detailedProductAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.requestProductData(false, false);
            }
        }, rvProductData);
        detailedProductAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Avatar and user name both open the author's home page. The position is a data
                // position, which the presenter checks against its list.
                if (view.getId() == R.id.rl_root) {
                    presenter.launchDetailPage(getCurActivity(), position);
                } else if (view.getId() == R.id.iv_user_avatar) {
                    presenter.launchUserHomePage(getCurActivity(), position);
                } else if (view.getId() == R.id.tv_user_name) {
                    presenter.launchUserHomePage(getCurActivity(), position);
                } else if (view.getId() == R.id.ll_like) {
                    presenter.handleLikeAction(position);
                }
            }
        });
        detailedProductAdapter.setEmptyView(R.layout.layout_data_empty_view);

        simplifyProductAdapter = new SimplifyProductAdapter(null);
        simplifyProductAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.requestProductData(false, false);
            }
        }, rvProductData);
        // Simplified rows react only to the root click.
        simplifyProductAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.rl_root) {
                    presenter.launchDetailPage(getCurActivity(), position);
                }
            }
        });
        simplifyProductAdapter.setEmptyView(R.layout.layout_data_empty_view);
    }

    @Override
    protected void initializeData() {
        presenter.initializeData(getCurActivity());
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The super call runs first so base-class handling is kept; the presenter then picks out
        // the request codes it handles.
        super.onActivityResult(requestCode, resultCode, data);
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void updateRefreshCompleted() {
        // Only a parent that implements IRefreshParent is told; otherwise the call does nothing.
        if (getParentFragment() != null && getParentFragment() instanceof IRefreshParent) {
            ((IRefreshParent) getParentFragment()).onRefreshCompleted();
        }
    }

    @Override
    public void updateFilterStatus(int index) {
        for (int i = 0; i < llFilter.getChildCount(); i++) {
            // Exactly one tab ends up selected; an index outside the bar leaves all tabs
            // unselected.
            llFilter.getChildAt(i).setSelected(i == index);
        }
    }

    @Override
    public void updateProductData(boolean isOverWritten, boolean isDetailed, List<ProductEntity> productList) {
        // Data goes to the adapter of the chosen style first. The RecyclerView is switched to that
        // adapter only when a different adapter, or none, is attached, so appends to the current
        // adapter do not reset the list.
        if (isDetailed) {
            if (isOverWritten) {
                detailedProductAdapter.replaceData(productList);
            } else {
                detailedProductAdapter.addData(productList);
            }
            if (rvProductData.getAdapter() == null || !(rvProductData.getAdapter() instanceof DetailedProductAdapter)) {
                rvProductData.setAdapter(detailedProductAdapter);
            }
        } else {
            if (isOverWritten) {
                simplifyProductAdapter.replaceData(productList);
            } else {
                simplifyProductAdapter.addData(productList);
            }
            if (rvProductData.getAdapter() == null || !(rvProductData.getAdapter() instanceof SimplifyProductAdapter)) {
                rvProductData.setAdapter(simplifyProductAdapter);
            }
        }
    }

    @Override
    public void updateSingleProductData(int dataPosition) {
        BaseQuickAdapter adapter = (BaseQuickAdapter) rvProductData.getAdapter();
        if (adapter != null) {
            // The adapter's header count is added to turn a data position into an adapter
            // position; with one header, data position 0 becomes adapter position 1.
            adapter.notifyItemChanged(dataPosition + adapter.getHeaderLayoutCount());
        }
    }

    @Override
    public void updateLoadMoreDone(boolean load_more_end) {
        // Acts on whichever adapter is attached, which is the one the last data update used.
        BaseQuickAdapter adapter = (BaseQuickAdapter) rvProductData.getAdapter();
        if (adapter != null) {
            if (load_more_end) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void updateLoadMoreFail() {
        BaseQuickAdapter adapter = (BaseQuickAdapter) rvProductData.getAdapter();
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void toastMessage(int resId) {
        CustomCenterToast.show(getCurActivity(), resId);
    }

    @Override
    public void toastMessage(String message) {
        CustomCenterToast.show(getCurActivity(), message);
    }

    @Override
    public void callRefresh() {
        presenter.refreshAllData(false);
    }
}
