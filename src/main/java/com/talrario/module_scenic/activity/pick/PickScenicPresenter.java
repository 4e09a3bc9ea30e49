/*
 * Holds the state behind the scenic picker: loaded rows, sort order, paging counters and the
 * selected items. requestScenicData fetches one page over HTTP and pushes it to the view,
 * handleItemSelectStatus toggles a row and records it by id, and closeWithResult returns the
 * selection to the caller. initalizeData must run before the other methods, since it creates both
 * lists and loads the user whose id each request sends.
 */
package com.talrario.module_scenic.activity.pick;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.talrario.lib_project_common.arouter.ARouterUtils;
import com.talrario.lib_project_common.constant.BaseOptTypeEnum;
import com.talrario.lib_project_common.constant.SortTypeEnum;
import com.talrario.lib_project_common.model.LLocationEntity;
import com.talrario.lib_project_common.model.ProductEntity;
import com.talrario.lib_project_common.model.UserInfoEntity;
import com.talrario.lib_project_common.model.base.BasePagingResult;
import com.talrario.lib_project_common.network.HttpUtils;
import com.talrario.lib_project_common.network.base.CommonSubscriber;
import com.talrario.module_scenic.R;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseActivity;
import lee.gokho.lib_common.base.mvp.BasePresenter;
import lee.gokho.lib_common.network.exception.ExceptionHandle;

/**
 * 选择景点Presenter
 */
public class PickScenicPresenter extends BasePresenter<PickScenicContract.IPickScenicView> implements PickScenicContract.IPickScenicPresenter {
    private UserInfoEntity user_info;
    private SortTypeEnum sort_type;
    /**
     * The next page to request; it is taken from the server's reply rather than incremented
     * locally.
     */
    private int cur_page = 1;
    private int page_count = 0;
    private int page_size = 10;
    /**
     * Mirrors the adapter data by index so row positions from the view can be looked up directly.
     */
    private ArrayList<ProductEntity> data_list;
    /**
     * Selected items keyed by id, so two rows with the same id are stored once.
     */
    private SparseArray<ProductEntity> select_list;
    private Intent intent;
    // 城市列表
    private List<LLocationEntity> cities;
    private double longitude;
    private double latitude;
    private int area_id;

    PickScenicPresenter(PickScenicContract.IPickScenicView view,Intent intent) {
        super(view);
        this.intent = intent;
    }

    @Override
    public void initalizeData(BaseActivity activity) {
        user_info = UserInfoEntity.getFromPreference();
        sort_type = SortTypeEnum.SORT_BY_LIKE;
        data_list = new ArrayList<>();
        select_list = new SparseArray<>();
        // Null when the caller put no list under this key.
        cities = intent.getParcelableArrayListExtra("extra_cities");
    }

    @Override
    public void requestScenicData(final boolean isRefresh) {
        getView().showLoading();
        // Paging restarts at 1 on refresh; the mirror list is emptied only once the replacement
        // data arrives so indices stay aligned with the replaced adapter data.
        final int request_page = isRefresh ? 1 : cur_page;
        HttpUtils.requestScenicGetAll(user_info.getId(), -1, String.valueOf(latitude), String.valueOf(longitude), area_id
                , sort_type, -1, request_page, page_size)
                .subscribe(new CommonSubscriber<BasePagingResult<ProductEntity>>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        getView().hideLoading();
                        // A failure switches the footer to its failure state even on refresh and
                        // leaves cur_page unchanged, so the next load asks for the same page
                        // again.
                        getView().updateLoadMoreFail();
                        getView().toastMessage(e.getMessage());
                    }

                    @Override
                    public void onSuccess(BasePagingResult<ProductEntity> data) {
                        getView().hideLoading();
                        // Example: a reply with cur_page 2 and page_count 3 sets cur_page to 3,
                        // still in range, so the footer stays active; the next reply with cur_page
                        // 3 makes it 4 and loading ends.
                        cur_page = data.getCur_page() + 1;
                        page_count = data.getPage_count();
                        if (isRefresh) {
                            data_list.clear();
                        }
                        data_list.addAll(data.getData_list());
                        //加载更多更新UI流程
                        if (cur_page <= page_count) {
                            getView().updateLoadMoreComplete();
                        } else {
                            getView().updateLoadMoreEnd();
                        }
                        // The view gets only the new page, while data_list already holds it,
                        // keeping both lists the same length.
                        getView().updateScenicData(isRefresh, data.getData_list());
                    }
                });
    }

    @Override
    public void handleItemSelectStatus(int position) {
        //判断索引位置
        if (position < 0 || position >= data_list.size()) {
            return;
        }
        // Positions outside data_list are dropped above, for example one past the end after a
        // refresh returned fewer rows.
        ProductEntity item = data_list.get(position);
        //设置选择项
        if (item.isSelect()) {
            // The entity flag and the sparse array change together, so the flag the adapter shows
            // matches what closeWithResult returns.
            item.setSelect(false);
            select_list.remove(item.getId());
        } else {
            item.setSelect(true);
            select_list.put(item.getId(), item);
        }
        getView().updateSingleScenicData(position);
    }

    @Override
    public void launchSearchActivity() {
        Bundle bundle = new Bundle();
        bundle.putInt("target_type",BaseOptTypeEnum.PRODUCT.getCode());
        bundle.putInt("come_from",1);
        ARouterUtils.navigation("/module_search/SearchActivity", bundle);
    }

    @Override
    public void closeWithResult(Activity activity) {
        // With nothing selected a toast is shown and the screen stays open.
        if (!checkParams(activity)){
            return;
        }
        Intent intent = new Intent();
        ArrayList<ProductEntity> select_items = new ArrayList<>();
        // SparseArray keeps its keys sorted, so the result is ordered by ascending id, not by the
        // order items were tapped.
        for (int i = 0; i < select_list.size(); i++) {
            select_items.add(select_list.valueAt(i));
        }
        intent.putParcelableArrayListExtra("selected_scenic",select_items);
        LogUtils.i(select_items);
        activity.setResult(Activity.RESULT_OK,intent);
        activity.finish();
    }

    @Override
    public void closeActivity(Activity activity) {
        activity.finish();
    }

    private boolean checkParams(Activity activity){
        if (select_list == null || select_list.size() == 0){
            ToastUtils.showShort(activity.getResources().getString(R.string.text_destination_scenic_cannot_null));
            return false;
        }
        return true;
    }

    public void setSortType(SortTypeEnum sort_type) {
        this.sort_type = sort_type;
    }
}
