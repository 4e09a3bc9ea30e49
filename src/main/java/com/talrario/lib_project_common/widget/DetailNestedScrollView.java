/*
 * Vertical container that first scrolls itself to slide a fixed header up toward a separately
 * supplied title view, and only then lets its scrolling child scroll. Child 0 is taken as the
 * header and child 1 as the content, both read once inflation finishes. onMeasure sizes the
 * content to this view's height minus the title height and stores header height minus title height
 * as the scroll limit, which scrollTo enforces. In the nested scroll callbacks, upward drags go to
 * this view before the child, downward scroll the child cannot use brings the header back, and
 * each offset change goes to the optional listener.
 */
package com.talrario.lib_project_common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.math.MathUtils;
import androidx.core.view.NestedScrollingParent3;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

public class DetailNestedScrollView extends LinearLayout implements NestedScrollingParent3 {

    /**
     * Tracks the axes of the nested scroll currently accepted, which getNestedScrollAxes reports.
     */
    private NestedScrollingParentHelper mParentHelper;

    /**
     * The title is not looked up among the children; until setTitleView is called its height
     * counts as zero when measuring.
     */
    private View mTitleView, mFixedView, mChildView;

    private OnParentScrollChangedListener onParentScrollChangedListener;

    /**
     * Maximum vertical scroll offset, recomputed on each measure; while it is 0, as before the
     * first measure, scrollTo pins the offset at 0.
     */
    private int scrollChildHeight = 0;

    public DetailNestedScrollView(Context context) {
        this(context, null);
    }

    public DetailNestedScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailNestedScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mParentHelper = new NestedScrollingParentHelper(this);
    }

    /**
     * Takes effect on the next measure pass, which measures this title itself and subtracts its
     * height from both the content height and the scroll limit.
     */
    public void setTitleView(View titleView) {
        mTitleView = titleView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With fewer than two children getChildAt returns null and the matching steps in onMeasure
        // are skipped.
        mFixedView = getChildAt(0);
        mChildView = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The title's height spec follows its layout height: wrap content gets an unspecified
        // spec, match parent is capped at this view's height, and any other value is used as an
        // exact pixel height. Without layout params the height stays 0 and the exact branch
        // measures it at zero.
        int LL_height = 0;
        if (mTitleView != null) {
            if (mTitleView.getLayoutParams() != null) {
                LL_height = mTitleView.getLayoutParams().height;
            }
            if (LL_height == LayoutParams.WRAP_CONTENT) {
                mTitleView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(LL_height, MeasureSpec.UNSPECIFIED));
            } else if (LL_height == LayoutParams.MATCH_PARENT) {
                mTitleView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST));
            } else {
                mTitleView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(LL_height, MeasureSpec.EXACTLY));
            }
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int RL_height = 0;
        // The header is measured with the same three rules as the title.
        if (mFixedView != null) {
            if (mFixedView.getLayoutParams() != null) {
                RL_height = mFixedView.getLayoutParams().height;
            }
            if (RL_height == LayoutParams.WRAP_CONTENT) {
                mFixedView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(RL_height, MeasureSpec.UNSPECIFIED));
            } else if (RL_height == LayoutParams.MATCH_PARENT) {
                mFixedView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST));
            } else {
                mFixedView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(RL_height, MeasureSpec.EXACTLY));
            }
        }
        if (mChildView != null) {
            // The scrolling child gets the height of this view minus the title height, so once the
            // header is scrolled under the title the child fills the viewport below it.
            mChildView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height - (mTitleView != null ? mTitleView.getMeasuredHeight() : 0), MeasureSpec.EXACTLY));
        }
        // Example: a 600 px header and a 150 px title give a limit of 450; after scrolling 450 px
        // the content spans from row 150 to the bottom edge, the exact area below the title.
        if (mFixedView != null) {
            // 最大滚动距离：固定区块高度减去标题栏高度
            scrollChildHeight = (mFixedView.getMeasuredHeight() - (mTitleView != null ? mTitleView.getMeasuredHeight() : 0));
        }
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * The stacked children are header plus height minus title, so they exceed this view's height
     * by exactly the scroll limit, which is what scrolling reveals.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // Accepts any nested scroll with a non-empty axis, from any descendant and for both touch
        // and fling input.
        return (axes != ViewCompat.SCROLL_AXIS_NONE);
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        mParentHelper.onNestedScrollAccepted(child, target, axes, type);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        mParentHelper.onStopNestedScroll(target, type);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // A negative unconsumed dy means the child is at its top while the gesture still pulls
        // down, so this view scrolls back toward 0 to reveal the header; this form has no consumed
        // array to report into.
        if (dyUnconsumed < 0) {
            scrollDown(dyUnconsumed, null);
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        // The distance this view actually moves is added to consumed so the child can tell how
        // much of its leftover was used.
        if (dyUnconsumed < 0) {
            scrollDown(dyUnconsumed, consumed);
        }
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // Upward dy is taken by this view before the child scrolls, and the child gets only the
        // rest; for example, limit 450, scrollY 430 and dy 50 clamp to 450, so consumed[1] becomes
        // 20 and the child scrolls 30. Downward dy is left to the child here.
        if (dy > 0) {
            scrollUp(dy, consumed);
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // Each legacy parent callback maps to its touch-type counterpart.
        return onStartNestedScroll(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        onNestedScrollAccepted(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onStopNestedScroll(View target) {
        onStopNestedScroll(target, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyUnconsumed < 0) {
            scrollDown(dyUnconsumed, null);
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        onNestedPreScroll(target, dx, dy, consumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onParentScrollChangedListener != null) {
            // Passing the scroll limit lets the listener relate t to its maximum: t divided by
            // scrollH is 0 at rest and 1 once the header is scrolled fully up.
            onParentScrollChangedListener.onScrollChanged(this, getMeasuredWidth(), scrollChildHeight, l, t, oldl, oldt);
        }
    }

    @Override
    public int getNestedScrollAxes() {
        return mParentHelper.getNestedScrollAxes();
    }

    @Override
    public void scrollTo(int x, int y) {
        // scrollBy also goes through scrollTo, so this clamp is what makes the consumed amounts in
        // scrollUp and scrollDown equal the real movement.
        super.scrollTo(x, MathUtils.clamp(y, 0, scrollChildHeight));
    }

    /**
     * 按dy滚动自身，并把实际滚动的距离累加到consumed[1]
     *
     * @param dy
     */
    private void scrollDown(int dy, int[] consumed) {
        int scrollY = getScrollY();
        scrollBy(0, dy);
        // dy is negative here, so this difference is zero or negative and the clamp keeps the
        // offset from going below 0.
        final int dyConsumed = getScrollY() - scrollY;
        if (consumed != null) consumed[1] += dyConsumed;
    }

    private void scrollUp(int dy, int[] consumed) {
        int scrollY = getScrollY();
        scrollBy(0, dy);
        // Assigns rather than adds, replacing any y value already in consumed.
        consumed[1] = getScrollY() - scrollY;
    }

    public int getStatusBarHeight() {
        // Looks up the platform status bar height dimension by name and returns 0 when the lookup
        // yields no id.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

    public void setOnParentScrollChangedListener(OnParentScrollChangedListener onParentScrollChangedListener) {
        this.onParentScrollChangedListener = onParentScrollChangedListener;
    }

    public interface OnParentScrollChangedListener {

        /**
         * scrollW is this view's measured width and scrollH the current scroll limit; the rest are
         * the scroll offsets after and before the change.
         */
        void onScrollChanged(View parent, int scrollW, int scrollH, int l, int t, int oldl, int oldt);

    }
}
