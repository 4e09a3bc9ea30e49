// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.loadmore.LoadMoreView),
// not served by any registry: only the members this app calls.
package com.chad.library.adapter.base.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 列表底部的加载更多视图: 一个布局里有 加载中/加载失败/没有更多 三个子视图, 按状态只显示其一
 */
public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int mLoadMoreStatus = STATUS_DEFAULT;
    private boolean mLoadMoreEndGone = false;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.mLoadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.mLoadMoreEndGone = loadMoreEndGone;
    }

    public final boolean isLoadEndGone() {
        return mLoadMoreEndGone;
    }

    public void convert(BaseViewHolder holder) {
        // 默认状态也显示"加载中": 绑定后 adapter 马上发出加载请求
        boolean loading = mLoadMoreStatus == STATUS_LOADING || mLoadMoreStatus == STATUS_DEFAULT;
        // In this stub STATUS_DEFAULT shows the loading view. The library's LoadMoreView instead
        // hides all three child views in that state.
        visible(holder, getLoadingViewId(), loading);
        visible(holder, getLoadFailViewId(), mLoadMoreStatus == STATUS_FAIL);
        visible(holder, getLoadEndViewId(), mLoadMoreStatus == STATUS_END && !mLoadMoreEndGone);
    }

    private void visible(BaseViewHolder holder, int viewId, boolean visible) {
        View view = holder.getView(viewId);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 生成底部视图, 默认按 getLayoutId 填充
     */
    public View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
    }

    public abstract @LayoutRes int getLayoutId();

    protected abstract @IdRes int getLoadingViewId();

    protected abstract @IdRes int getLoadFailViewId();

    protected abstract @IdRes int getLoadEndViewId();
}
