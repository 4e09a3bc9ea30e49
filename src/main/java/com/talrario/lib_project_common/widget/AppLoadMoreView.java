/*
 * Provides the load-more footer for the adapter library's lists: getLayoutId names the footer
 * layout, and the three id getters tell the base class which child views belong to the loading,
 * failed and ended states. After the base class binds the holder, convert starts the Lottie
 * animation and sets the tip text, but only while the status is loading.
 */
package com.talrario.lib_project_common.widget;

import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.talrario.lib_project_common.R;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

public class AppLoadMoreView extends LoadMoreView {

    private LottieAnimationView lavLoading;
    private TextView tvLoadingTips;

    @Override
    public void convert(BaseViewHolder holder) {
        super.convert(holder);

        // The views are looked up again on every bind, so the fields always point at the holder
        // currently being converted.
        lavLoading = (LottieAnimationView) holder.getView(R.id.lav_loading);
        tvLoadingTips = holder.getView(R.id.tv_loading_tips);

        // Failed and ended states get no extra handling here, so the animation is not started for
        // them.
        if (getLoadMoreStatus() == STATUS_LOADING) {
            lavLoading.playAnimation();
            tvLoadingTips.setText("奋力加载中...");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_app_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }

}
