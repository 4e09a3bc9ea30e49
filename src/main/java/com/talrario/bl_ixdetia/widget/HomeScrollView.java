/*
 * Lays out a header, a menu bar and a content area, and scrolls itself as the nested-scroll parent
 * of its content so the menu can stick at the top. Children are taken by index after inflation,
 * and an optional title view set through setTitleView is laid over the top. onMeasure computes
 * scrollChildHeight from the menu and title heights and gives the content the remaining height.
 * onNestedPreScroll then moves this view's own scroll offset before the inner list scrolls, and
 * past that threshold it leaves upward scrolling to the list.
 */
package com.talrario.bl_ixdetia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingChild3;
import androidx.core.view.NestedScrollingParent3;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.talrario.bl_ixdetia.R;
import com.blankj.utilcode.util.LogUtils;

/**
 * 描述：此容器是可以实现吸顶的那个滚动效果的容器， 必须要含有子view
 * 第1个：主顶部
 * 第2个：iTab （与指示器tab容器）
 * 第3个：内容（一般为viewPager或者frameLayout）
 * 标题view通过setTitleView设置
 */
public class HomeScrollView extends FrameLayout implements NestedScrollingParent3 {

    private static final String TAG = "HomeScrollView";
    private View mHeaderView;
    private View mTitleView;
    private View mMenuView;
    private View mContentView;

    /**
     * Menu height plus title height, recomputed on every measure pass. It is both the height the
     * content area loses from the container and the scrollY threshold used in onNestedPreScroll.
     */
    private int scrollChildHeight = 0;

    /**
     * Drives animated scrolling through computeScroll, with a fast-out-slow-in curve.
     */
    private Scroller scroller;

    public HomeScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context, new FastOutSlowInInterpolator());
    }

    public HomeScrollView(@NonNull Context context) {
        this(context, null);
    }

    public HomeScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setTitleView(View mTitleView) {
        this.mTitleView = mTitleView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are bound by position, so their XML order must be header, menu, content.
        mHeaderView = getChildAt(0);
        mMenuView = getChildAt(1);
        mContentView = getChildAt(2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mTitleView != null) {
            int h = 0;
            if (mTitleView.getLayoutParams() != null) {
                h = mTitleView.getLayoutParams().height;
            }

            mTitleView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.UNSPECIFIED));
        }

        if (mHeaderView != null) {
            int h = 0;
            if (mHeaderView.getLayoutParams() != null) {
                h = mHeaderView.getLayoutParams().height;
            }
            // The header and the menu get exactly the height from their layout params, whatever
            // the container's own height spec is.
            mHeaderView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }

        if (mMenuView != null) {
            int h = 0;
            if (mMenuView.getLayoutParams() != null) {
                h = mMenuView.getLayoutParams().height;
            }
            mMenuView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (mContentView != null) {
            if (mTitleView != null) {
                // The menu is read here without a null check, so a content child needs a menu
                // child. Example: a 120 px menu and an 80 px title in a 2000 px container give
                // scrollChildHeight 200 and a 1800 px content area.
                scrollChildHeight = mMenuView.getMeasuredHeight() + mTitleView.getMeasuredHeight();
            } else {
                scrollChildHeight = mMenuView.getMeasuredHeight();
            }
            int contentViewHeight = height - scrollChildHeight;
            mContentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(contentViewHeight, MeasureSpec.EXACTLY));
        }

        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int top = 0;
        int bottom = 0;
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, r - l, mHeaderView.getMeasuredHeight());
        }

        if (mTitleView != null) {
            // The title is placed at y 0, over the header, since both start at the top.
            mTitleView.layout(0, 0, r - l, mTitleView.getMeasuredHeight());
        }

        if (mMenuView != null) {
            // The menu starts h_15 pixels above the header's bottom and overlaps it by that much;
            // for example, a 600 px header with h_15 at 15 px puts the menu at 585.
            top = mHeaderView != null ? mHeaderView.getMeasuredHeight() - getResources().getDimensionPixelSize(R.dimen.h_15) : 0;
            bottom = top + mMenuView.getMeasuredHeight();
            mMenuView.layout(0, top, r - l, bottom);
        }

        if (mContentView != null) {
            if (mHeaderView != null) {
                // The content sits directly below the menu and uses bottom from the menu step as
                // its top.
                top = bottom;
                bottom = top + mContentView.getMeasuredHeight();
            } else {
                top = 0;
                bottom = 0;
            }
            mContentView.layout(0, top, r - l, bottom);
        }
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {

    }

    /**
     * Accepts every nested scroll from any descendant on any axis, so all pre-scroll events reach
     * onNestedPreScroll.
     */
    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        return true;
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {

    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {

    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        LogUtils.dTag(TAG, "target = " + target.getClass().getName() + " dx = " + dx + " dy = " + dy);

        int top = getScrollY();

        int consumedY = 0;
        // Above the threshold, upward scrolls are left to the target, since consumedY stays 0. A
        // downward scroll is taken here only once the target has reached its top and can no longer
        // scroll up.
        if (getScrollY() > scrollChildHeight) {
            if (dy > 0) {// 向上滑动
                // 滑动到底部
                // 赶走目标Form、TabBar的滚动， 解除目标的嵌套滚动， 以此来解决已经划到顶时需要一步橡皮筋效果，就是列表多线程同时滚动的问题
                if (target instanceof NestedScrollingChild3) {
                    // Applies only to fling (non-touch) scrolls of a target that can still scroll
                    // that way. The cast to NestedScrollingChild2 holds because
                    // NestedScrollingChild3 extends it.
                    if (target.canScrollVertically(dy/*>0 忘上， <0向下 */) && type == ViewCompat.TYPE_NON_TOUCH) {
                        ((NestedScrollingChild2) target).stopNestedScroll();
                    }
                }
            } else {// 向下滑动
                if (!target.canScrollVertically(-1)) {
                    scrollTo(0, dy + getScrollY());
                    consumedY = dy;
                }
            }
        } else {
            // Clamps at zero: with scrollY 40 and dy -60, offsetY is -20, the view scrolls to 0, a
            // fling's nested scroll is stopped and -20 is reported as consumed.
            if (top + dy <= 0) {
                int offsetY = top + dy;
                scrollTo(0, 0);
                if (target instanceof NestedScrollingChild3) {
                    if (type == ViewCompat.TYPE_NON_TOUCH) {
                        ((NestedScrollingChild3) target).stopNestedScroll();
                    }
                }
                consumedY = offsetY;
            } else {
                // Otherwise the whole dy is taken here; for example, scrollY 100 and dy 30 scroll
                // to 130 and consume 30.
                scrollTo(0, dy + getScrollY());
                consumedY = dy;
            }
        }
        consumed[1] = consumedY;
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {

    }


    // 自定义scroller，实现滚动时动画效果
    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the scroller is running, each frame moves to its current position and posts
        // another redraw, until computeScrollOffset returns false.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }
}
