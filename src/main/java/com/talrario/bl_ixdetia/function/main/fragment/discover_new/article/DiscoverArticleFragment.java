/*
 * Hosts the article list and its filter tabs and forwards every user action to the presenter. Tab
 * clicks, load-more requests, item clicks and refreshes started by the parent fragment all become
 * presenter calls. The presenter calls back through the view methods to replace or append rows,
 * finish or fail load-more, mark the active tab, and show toasts. When a refresh completes, the
 * parent fragment is told only if it implements IRefreshParent; such a parent starts refreshes
 * through callRefresh.
 */
package com.talrario.bl_ixdetia.function.main.fragment.discover_new.article;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.base.IRefreshChild;
import com.talrario.lib_project_common.base.IRefreshParent;
import com.talrario.lib_project_common.model.ArticleEntity;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseMvpFragment;

public class DiscoverArticleFragment extends BaseMvpFragment<DiscoverArticlePresenter> implements
        DiscoverArticleContract.IDiscoverArticleView, IRefreshChild {

    private LinearLayout llFilter;
    private RecyclerView rvArticleData;
    private DiscoverArticleAdapter adapter;

    @Override
    public DiscoverArticlePresenter initPresenter() {
        return new DiscoverArticlePresenter(this);
    }

    @Override
    protected void initializeRes() {
        llFilter = (LinearLayout) findView(R.id.ll_filter_tab);
        rvArticleData = (RecyclerView) findView(R.id.rv_data);

        initializeFilterTab();
        initializeArticleData();
    }

    /**
     * Each child of the filter bar is one tab, and its position is the index that the presenter
     * maps to a sort order (0, 1 or 2).
     */
    private void initializeFilterTab(){
        for(int i=0;i<llFilter.getChildCount();i++){
            // The loop counter is copied into a final local so the anonymous listener can capture
            // it.
            final int finalIndex = i;
            llFilter.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.toggleFilterAction(finalIndex);
                }
            });
        }
    }

    private void initializeArticleData(){
        LinearLayoutManager layoutManager =new LinearLayoutManager(getCurActivity());
        rvArticleData.setLayoutManager(layoutManager);

        // The adapter starts with no data; rows arrive later through updateArticleData.
        adapter = new DiscoverArticleAdapter(null);
        // Scrolling to the end asks for the next page without a loading dialog.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.requestArticleData(false, false);
            }
        },rvArticleData);
        // The raw adapter position is passed on; the presenter checks it against its own article
        // list.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                presenter.launchDetailPage(getCurActivity(), position);
            }
        });
        rvArticleData.setAdapter(adapter);
    }



    @Override
    protected void initializeData() {
        // The presenter's initializeData selects tab 0, which starts the first load.
        presenter.initializeData();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_discover_article;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public void updateRefreshCompleted() {
       // Nothing happens unless the parent implements IRefreshParent; instanceof is false for a
       // null parent.
       if(getParentFragment()!=null && getParentFragment() instanceof IRefreshParent) {
           ((IRefreshParent) getParentFragment()).onRefreshCompleted();
       }
    }

    @Override
    public void updateFilterStatus(int index) {
        // Exactly one tab ends up selected; an index outside the tab range leaves every tab
        // deselected.
        for(int i=0;i<llFilter.getChildCount();i++){
            llFilter.getChildAt(i).setSelected(i == index);
        }
    }

    @Override
    public void updateArticleData(boolean isRefresh, List<ArticleEntity> data) {
        // The null check covers calls that arrive before initializeArticleData has created the
        // adapter.
        if(adapter!=null){
            if(isRefresh){
                // On a refresh the presenter sends its full list to replace the rows; on load-more
                // it sends only the new page to append.
                adapter.replaceData(data);
            }else{
                adapter.addData(data);
            }
        }
    }

    @Override
    public void updateLoadMoreDone(boolean isEnd) {
        if(adapter!=null){
            // loadMoreEnd stops further load-more requests, while loadMoreComplete allows the next
            // one.
            if(isEnd){
                adapter.loadMoreEnd();
            }else{
                adapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void updateLoadMoreFail() {
        if(adapter!=null){
            adapter.loadMoreFail();
        }
    }

    @Override
    public void toastMessage(@StringRes int res) {
        CustomCenterToast.show(getCurActivity(), res);
    }

    @Override
    public void toastMessage(String msg) {
       // Empty or null messages, such as an error without text, produce no toast.
       if(!TextUtils.isEmpty(msg)){
           CustomCenterToast.show(getCurActivity(), msg);
       }
    }

    @Override
    public void callRefresh() {
       // A refresh started by the parent reloads page 1 without a loading dialog.
       presenter.refreshAllData(false);
    }
}
