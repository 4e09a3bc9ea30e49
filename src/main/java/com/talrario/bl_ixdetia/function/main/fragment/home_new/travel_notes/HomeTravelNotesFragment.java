/*
 * Shows the travel notes in a RecyclerView, forwards user actions to the presenter, and applies
 * the presenter's results to the adapter. Row taps, avatar or name taps, follow and like taps, and
 * load-more requests each map to one presenter call. As an IRefreshChild, the parent's refresh
 * reaches it through callRefresh, and it reports the end of a refresh back through IRefreshParent.
 * The adapter is created in initializeRes, and the view callbacks check it for null before use.
 */
package com.talrario.bl_ixdetia.function.main.fragment.home_new.travel_notes;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.base.IRefreshChild;
import com.talrario.lib_project_common.base.IRefreshParent;
import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseMvpFragment;

public class HomeTravelNotesFragment extends BaseMvpFragment<HomeTravelNotesPresenter>
        implements HomeTravelNotesContract.IHomeTravelNotesView, IRefreshChild {

    private RecyclerView rv_notes_data;

    private HomeTravelNotesAdapter adapter;

    @Override
    public HomeTravelNotesPresenter initPresenter() {
        return new HomeTravelNotesPresenter(this);
    }

    @Override
    protected void initializeRes() {
        rv_notes_data = findView(R.id.rv_data);
        // Adds 16-unit horizontal padding on both sides, leaving top and bottom at zero.
        rv_notes_data.setPadding(getResources().getDimensionPixelSize(R.dimen.w_16), 0,
                getResources().getDimensionPixelSize(R.dimen.w_16), 0);
        initializeNotesData();
    }

    private void initializeNotesData(){
        LinearLayoutManager ll_manager = new LinearLayoutManager(getCurActivity());
        rv_notes_data.setLayoutManager(ll_manager);
        // Starts empty; the first data arrives through updateNotesData with is_refresh true.
        adapter = new HomeTravelNotesAdapter(null);
        // Scrolling to the end asks for the next page without the loading indicator.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.requestTravelNotesData(false, false);
            }
        }, rv_notes_data);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // These ids match the ones registered in the adapter's convert; location and
                // comment taps are registered there but do nothing here.
                if(view.getId() == R.id.rl_root){
                    presenter.launchDetailPage(getCurActivity(), position);
                }else if(view.getId() == R.id.iv_user_avatar || view.getId() == R.id.tv_user_name){
                    presenter.launchUserHomePage(getCurActivity(), position);
                }else if(view.getId() == R.id.ib_concern){
                    presenter.handleConcernAction(position);
                }else if(view.getId() == R.id.tv_location){
                    // no action
                }else if(view.getId() == R.id.ll_comment){
                    // no action
                }else if(view.getId() == R.id.ll_like){
                    presenter.handleLikeAction(position);
                }
            }
        });
        rv_notes_data.setAdapter(adapter);
    }

    @Override
    protected void initializeData() {
        presenter.initializeData();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_layout_recycler_list;
    }

    @Override
    public void updateRefreshCompleted() {
        // Refresh completion is reported only when the parent fragment implements IRefreshParent.
        if(getParentFragment() != null && (getParentFragment() instanceof IRefreshParent)){
            ((IRefreshParent)getParentFragment()).onRefreshCompleted();
        }
    }

    @Override
    public void updateNotesData(boolean is_refresh, List<BaseLogicBean> notes_data) {
        if(adapter != null){
            if(is_refresh){
                // A refresh replaces the adapter data; any other update appends the new page.
                adapter.setNewData(notes_data);
            }else{
                adapter.addData(notes_data);
            }
        }
    }

    @Override
    public void updateSingleData(int data_position) {
        if(adapter != null){
            // The presenter counts positions in its data list, while the adapter counts header
            // views first: with one header, data position 0 becomes adapter position 1.
            int position_to_update = data_position + adapter.getHeaderLayoutCount();
            adapter.notifyItemChanged(position_to_update);
        }
    }

    @Override
    public void updateLoadMoreDone(boolean is_end) {
        if(adapter != null){
            // The end state stops further load-more requests; complete allows the next one.
            if(is_end){
                adapter.loadMoreEnd();
            }else{
                adapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void updateLoadMoreFail() {
        if(adapter != null){
            adapter.loadMoreFail();
        }
    }

    @Override
    public void toastMessage(int messageRes) {
        CustomCenterToast.show(getCurActivity(), messageRes);
    }

    @Override
    public void toastMessage(String message) {
        // Empty or null messages, such as an error that carries no text, show no toast.
        if(!TextUtils.isEmpty(message)){
            CustomCenterToast.show(getCurActivity(), message);
        }
    }

    @Override
    public void callRefresh() {
        // A refresh started by the parent shows no loading indicator of its own.
        presenter.refreshAllData(false);
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }
}
