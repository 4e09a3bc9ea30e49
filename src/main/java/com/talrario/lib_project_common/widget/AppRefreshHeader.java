/*
 * Pull-to-refresh header for the SmartRefreshLayout API that shows a Lottie animation and a tip
 * text, centered horizontally. While the user drags, onMoving moves the animation frame with the
 * drag percent. On release the animation is cancelled, onStartAnimator then plays it during the
 * refresh, and onFinish cancels it again. The remaining callbacks are empty, so primary colors,
 * state changes and horizontal drags have no effect on it.
 */
package com.talrario.lib_project_common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.talrario.lib_project_common.R;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

/**
 * @describe 刷新控件消息头
 */

public class AppRefreshHeader extends FrameLayout implements RefreshHeader {

    private LottieAnimationView lavLoading;
    private TextView tvTips;

    public AppRefreshHeader(@NonNull Context context) {
        this(context, null);
    }

    public AppRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Top and bottom padding come from dimension resources and give the animation room inside
        // the header height.
        int padding_top = getResources().getDimensionPixelSize(R.dimen.h_20);
        int padding_bottom = getResources().getDimensionPixelSize(R.dimen.h_5);
        setPadding(0, padding_top, 0, padding_bottom);

        // Inflated without a parent so it can be added below with explicit wrap-content params
        // that center it in this FrameLayout.
        View view = inflate(context, R.layout.layout_app_refresh_header, null);
        lavLoading = view.findViewById(R.id.lav_loading);
        tvTips = view.findViewById(R.id.tv_loading_tips);

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(view, params);
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle()
    {
        // Translate makes the header move down together with the content instead of staying behind
        // it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight)
    {
        // Scrubbing is skipped while the animation is playing, so drag updates during a refresh do
        // not override the running frames.
        if (!lavLoading.isAnimating()){
            lavLoading.setProgress(percent);
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight)
    {
        lavLoading.cancelAnimation();
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight)
    {
        lavLoading.playAnimation();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success)
    {
        lavLoading.cancelAnimation();
        // Returning 0 asks the layout to close the header with no extra delay after the refresh
        // ends.
        return 0;
    }

    @NonNull
    @Override
    public View getView()
    {
        return this;
    }

    @Override
    public boolean isSupportHorizontalDrag()
    {
        return false;
    }

    @Override
    public void setPrimaryColors(int... colors)
    { }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState)
    { }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight)
    { }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax)
    { }

}
