/*
 * Lays out a collapsible header above a menu strip and a content area, and scrolls itself by up to
 * the header's height so that nested-scrolling children inside the content push the header out
 * before they scroll and pull it back after. onFinishInflate binds the first three children as
 * header, menu and content. An optional title view, set from outside, is laid out over the
 * header's top and shortens the scroll range. onMeasure sizes the content so menu and content
 * exactly fill the view once the header is gone, and stores that range, which scrollTo then
 * enforces. Each scroll change is reported to an optional listener.
 */
package com.talrario.lib_project_common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.math.MathUtils;
import androidx.core.view.NestedScrollingParent3;
import androidx.core.view.NestedScrollingParentHelper;

public class CustomNestedScrollView extends LinearLayout implements NestedScrollingParent3 {
    private View mHeaderView;
    private View mContentView;
    private View mTitleView;
    private View mMenuView;
    /**
     * Maximum scroll offset: header height minus title height, recomputed on every measure. It
     * stays 0 without a header, which locks scrolling at the top, and it is the value the listener
     * receives as height.
     */
    private int scrollChildHeight = 0;
    private OnParentScrollChangedListener onParentScrollChangedListener;
    /**
     * Records the accepted nested-scroll axes so getNestedScrollAxes can report them.
     */
    private NestedScrollingParentHelper mParentHelper = new NestedScrollingParentHelper(this);

    public CustomNestedScrollView(Context context) {
        this(context, null);
    }

    public CustomNestedScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomNestedScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only counts from the next measure pass on; while it is null, content height and scroll range
     * ignore the title.
     */
    public void setTitleView(View mTitleView) {
        this.mTitleView = mTitleView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Child order in the inflated layout fixes the roles: index 0 is the header, 1 the menu, 2
        // the content. A missing child leaves its field null.
        mHeaderView = getChildAt(0);
        mMenuView = getChildAt(1);
        mContentView = getChildAt(2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // LinearLayout measures all children first; the code below re-measures title, header and
        // menu by their layout height, replacing those results.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mTitleView != null) {
            int titleHeightLayout = 0;
            if (mTitleView.getLayoutParams() != null) {
                titleHeightLayout = mTitleView.getLayoutParams().height;
            }
            // WRAP_CONTENT is measured unbounded for its natural height, MATCH_PARENT is capped at
            // the parent's height, and a fixed pixel height is measured exactly; header and menu
            // below follow the same rule.
            if (titleHeightLayout == ViewGroup.LayoutParams.WRAP_CONTENT) {
                mTitleView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(titleHeightLayout, MeasureSpec.UNSPECIFIED));
            } else if (titleHeightLayout == ViewGroup.LayoutParams.MATCH_PARENT) {
                mTitleView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST));
            } else {
                mTitleView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(titleHeightLayout, MeasureSpec.EXACTLY));
            }
        }

        if (mHeaderView != null) {
            int headerHeightLayout = 0;
            if (mHeaderView.getLayoutParams() != null) {
                headerHeightLayout = mHeaderView.getLayoutParams().height;
            }
            if (headerHeightLayout == ViewGroup.LayoutParams.WRAP_CONTENT) {
                mHeaderView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(headerHeightLayout, MeasureSpec.UNSPECIFIED));
            } else if (headerHeightLayout == ViewGroup.LayoutParams.MATCH_PARENT) {
                mHeaderView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST));
            } else {
                mHeaderView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(headerHeightLayout, MeasureSpec.EXACTLY));
            }
        }

        if (mMenuView != null) {
            int menuHeightLayout = 0;
            if (mMenuView.getLayoutParams() != null) {
                menuHeightLayout = mMenuView.getLayoutParams().height;
            }
            if (menuHeightLayout == ViewGroup.LayoutParams.WRAP_CONTENT) {
                mMenuView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(menuHeightLayout, MeasureSpec.UNSPECIFIED));
            } else if (menuHeightLayout == ViewGroup.LayoutParams.MATCH_PARENT) {
                mMenuView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST));
            } else {
                mMenuView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(menuHeightLayout, MeasureSpec.EXACTLY));
            }
        }

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (mContentView != null) {
            // Content gets the view height less menu and title, so it fills what is left after a
            // full collapse: height 1000, menu 100 and title 150 give 750.
            int contentHeight = heightSize - (mTitleView != null ? (mMenuView.getMeasuredHeight() + mTitleView.getMeasuredHeight()) : mMenuView.getMeasuredHeight());
            mContentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        }

        if (mHeaderView != null) {
            // Range example: header 400 and title 150 give 250. Scrolled by 250, the menu shows at
            // 150, right under the title, and the content ends at 500 + 750 - 250 = 1000, the
            // bottom edge.
            scrollChildHeight = mHeaderView.getMeasuredHeight();
            if (mTitleView != null) {
                scrollChildHeight = scrollChildHeight - mTitleView.getMeasuredHeight();
            }
        }

        setMeasuredDimension(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // LinearLayout's own placement is overwritten below; header and title both start at y 0,
        // so the title covers the header's top.
        super.onLayout(changed, l, t, r, b);

        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, r - l, mHeaderView.getMeasuredHeight());
        }

        if (mTitleView != null) {
            mTitleView.layout(0, 0, r - l, mTitleView.getMeasuredHeight());
        }

        int menuHeight = 0;
        if (mMenuView != null) {
            // The menu goes below the full header height, not below the title; the collapse scroll
            // is what brings it up under the title.
            int mMenuTopH = mHeaderView != null ? mHeaderView.getMeasuredHeight() : 0;
            menuHeight = mMenuTopH + mMenuView.getMeasuredHeight();
            mMenuView.layout(0, mMenuTopH, r - l, menuHeight);
        }

        int contentHeight = 0;
        int contentTop = 0;
        if (mContentView != null) {
            if (mHeaderView != null) {
                contentHeight = menuHeight + mContentView.getMeasuredHeight();
                contentTop = menuHeight;
            }
            mContentView.layout(0, contentTop, r - l, contentHeight);
        }

    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // The legacy overloads forward to the typed versions as a touch scroll, type 0.
        return onStartNestedScroll(child, target, axes, 0);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        onNestedScrollAccepted(child, target, axes, 0);
    }

    @Override
    public void onStopNestedScroll(View target) {
        onStopNestedScroll(target, 0);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Only negative leftover is used: when the child can't move further toward its start, the
        // rest pulls the header back. With no consumed array, nothing is reported back.
        if (dyUnconsumed < 0) {
            scrollDown(dyUnconsumed, null);
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        onNestedPreScroll(target, dx, dy, consumed, 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onParentScrollChangedListener != null) {
            // Passes the scroll range, not the view's height, as height.
            onParentScrollChangedListener.onScrollChanged(this, this.getMeasuredWidth(), this.scrollChildHeight, l, t, oldl, oldt);
        }
    }

    @Override
    public int getNestedScrollAxes() {
        return mParentHelper.getNestedScrollAxes();
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamping here also bounds scrollBy, which goes through scrollTo, so scrollY stays within
        // 0 to scrollChildHeight.
        y = MathUtils.clamp(y, 0, scrollChildHeight);
        super.scrollTo(x, y);
    }

    private void scrollDown(int dyUnconsumed, int[] consumed) {
        // Reports only what actually moved: at scrollY 40, a dy of -60 scrolls to 0 and adds -40
        // to consumed[1].
        int oldScrollY = getScrollY();
        scrollBy(0, dyUnconsumed);
        if (consumed != null) {
            int myConsumed = getScrollY() - oldScrollY;
            consumed[1] += myConsumed;
        }
    }

    private void scrollUp(int dy, int[] consumed) {
        // Overwrites consumed[1] with the real move: at scrollY 200 with a range of 250, a dy of
        // 80 moves 50, and the child gets the remaining 30.
        int oldScrollY = getScrollY();
        scrollBy(0, dy);
        int myConsumed = getScrollY() - oldScrollY;
        consumed[1] = myConsumed;
    }

    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        // Looks the platform dimension up by name and gives 0 when no such resource exists.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public void setOnParentScrollChangedListener(OnParentScrollChangedListener onParentScrollChangedListener) {
        this.onParentScrollChangedListener = onParentScrollChangedListener;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // Accepts any nested scroll with a non-zero axis, horizontal included; only vertical
        // deltas are acted on.
        return axes != 0;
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
        if (dyUnconsumed < 0) {
            scrollDown(dyUnconsumed, null);
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        // In the NestedScrollingParent3 variant, the consumed array lets the child learn how much
        // of its leftover the header took.
        if (dyUnconsumed < 0) {
            scrollDown(dyUnconsumed, consumed);
        }
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // Positive dy reaches this view before the child scrolls, so the header collapses first;
        // negative dy is left to the child.
        if (dy > 0) {
            scrollUp(dy, consumed);
        }
    }

    public interface OnParentScrollChangedListener {
        /**
         * height receives scrollChildHeight, and l, t, oldl and oldt are this view's scroll
         * offsets.
         */
        void onScrollChanged(View viewGroup, int width, int height, int l, int t, int oldl, int oldt);
    }
}
