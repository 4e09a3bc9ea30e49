/*
 * Shows the private product list in a two-column staggered grid and acts as the view for
 * PrivateProductPresenter. User actions arrive through the load-more listener, the child click
 * listener and the parent's refresh call, and each is passed to the presenter. Results come back
 * through update methods that replace or append data, redraw one item, end or fail load-more, and
 * report refresh completion to a parent implementing IRefreshParent. Event bus events are
 * forwarded to the presenter unchanged.
 */
package com.talrario.bl_ixdetia.function.main.fragment.home_new.private_product;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.talrario.bl_ixdetia.R;
import com.talrario.lib_project_common.base.IRefreshChild;
import com.talrario.lib_project_common.base.IRefreshParent;
import com.talrario.lib_project_common.model.base.BaseLogicBean;
import com.talrario.lib_project_common.utils.EventActionWrapper;
import com.talrario.lib_project_common.widget.toast.CustomCenterToast;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import lee.gokho.lib_common.base.mvp.BaseMvpFragment;

import org.greenrobot.eventbus.Subscribe;

public class PrivateProductFragment extends BaseMvpFragment<PrivateProductPresenter> implements PrivateProductContract.IPrivateProductView, IRefreshChild {
  private RecyclerView rvProductData;
  private PrivateProductAdapter adapter;

  @Override
  public PrivateProductPresenter initPresenter() {
    return new PrivateProductPresenter(this);
  }

  @Override
  protected boolean isLazyLoad() {
    return false;
  }

  @Override
  protected void initializeRes() {
    rvProductData = (RecyclerView) findView(R.id.rv_data);
    initializeProductData();
  }

  private void initializeProductData() {
    StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    rvProductData.setLayoutManager(manager);
    rvProductData.setPadding(getResources().getDimensionPixelSize(R.dimen.w_10),0,getResources().getDimensionPixelSize(R.dimen.w_10),0);
    // Created with no data; the first page arrives through updateProductData after the presenter's
    // initial request.
    adapter = new PrivateProductAdapter(null);
    adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        // Load-more requests the next stored page without the loading dialog. The request ends in
        // updateLoadMoreDone or updateLoadMoreFail.
        presenter.requestPrivateProductData(false, false);
      }
    }, rvProductData);
    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter,View view, int position) {
        if (view.getId() == R.id.fl_root) {
          presenter.launchDetailPage(getCurActivity(),position);
        }else if(view.getId() == R.id.ll_like){
          presenter.handleLikeAction(position);
        }
      }
    });
    rvProductData.setAdapter(adapter);
  }

  @Override
  protected void initializeData() {
    presenter.initializeData();
  }

  @Override
  public void updateRefreshCompleted() {
    // Called on both success and failure, so the parent learns the refresh ended. Only a parent
    // that implements IRefreshParent is told.
    if (getParentFragment() != null && getParentFragment() instanceof IRefreshParent) {
      ((IRefreshParent) (getParentFragment())).onRefreshCompleted();
    }
  }

  @Override
  public void updateProductData(boolean refresh,List<BaseLogicBean> product_data){
    if (adapter != null) {
      if (refresh) {
        adapter.replaceData(product_data);
      } else {
        adapter.addData(product_data);
      }
    }
  }

  @Override
  public void updateSingleData(int pos) {
    if (adapter != null) {
      // The presenter counts positions in its own list, but notifyItemChanged needs adapter
      // positions, which include header rows. With one header, data index 0 becomes position 1.
      pos = pos + adapter.getHeaderLayoutCount();
      adapter.notifyItemChanged(pos);
    }
  }

  @Override
  public void updateLoadMoreDone(boolean no_more_data) {
    if (adapter != null) {
      if (no_more_data) {
        // loadMoreEnd marks that nothing more can be loaded; loadMoreComplete keeps load-more
        // active for the next page.
        adapter.loadMoreEnd();
      } else {
        adapter.loadMoreComplete();
      }
    }
  }

  @Override
  public void updateLoadMoreFail() {
    if (adapter != null) {
      adapter.loadMoreFail();
    }
  }

  @Override
  public void toastMessage(int res_id) {
    CustomCenterToast.show(getCurActivity(), res_id);
  }

  @Override
  public void toastMessage(String message){
    // Null or empty messages, such as an error without text, show no toast.
    if (!TextUtils.isEmpty(message)) {
      CustomCenterToast.show(getCurActivity(), message);
    }
  }

  @Override
  public void callRefresh() {
    // A refresh driven by the parent reloads page 1 without the loading dialog.
    presenter.refreshAllData(false);
  }

  @Subscribe
  public void callback(EventActionWrapper wrapper) {
    presenter.handleEventCallback(wrapper);
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.fragment_layout_recycler_list;
  }
}
