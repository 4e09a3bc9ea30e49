/*
 * Collapsing vertical container that acts as a nested-scrolling parent; its first three children
 * are used as header, menu and content, and setTitleView can attach an optional title view.
 * Measuring gives the content the full height minus the menu and title, and sets the scroll range
 * to the header height minus the title height and the h_20 dimension. A scrolling child's upward
 * drags are first spent scrolling this view up to that range, and downward scroll the child cannot
 * use scrolls this view back, so the header collapses and reappears. An OverScroller animates
 * smoothScrollBottom through computeScroll, and each scroll change goes to an optional listener.
 */
package com.talrario.bl_ixdetia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.math.MathUtils;
import androidx.core.view.NestedScrollingParent3;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

import com.talrario.bl_ixdetia.R;

/**
 * 测试的
 */
public class TestHomeScrollView extends LinearLayout implements NestedScrollingParent3 {


    /**
     * Upper bound for scrollY, enforced in scrollTo and recomputed on each measure; it stays 0
     * until the first measure, so any earlier scroll is clamped to 0.
     */
    private int scrollChildHeight=0;

    private View mHeaderView;
    /**
     * Not taken from the children but set through setTitleView; once set, it is measured and laid
     * out here and is subtracted from both the content height and the scroll range.
     */
    private View mTitleView;
    private View mMenuView;
    private View mContentView;

    private NestedScrollingParentHelper mParentHelper;

    private OnParentScrollChangedListener onParentScrollChangedListener;
    private OverScroller mScroller;

    public TestHomeScrollView(Context context) {
        this(context,null);
    }

    public TestHomeScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TestHomeScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mParentHelper=new NestedScrollingParentHelper(this);
        mScroller = new OverScroller(context);
    }

    public void setTitleView(View titleView) {
        mTitleView=titleView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children are picked by index, so the layout must declare header, menu and content in
        // this order.
        mHeaderView=getChildAt(0);
        mMenuView=getChildAt(1);
        mContentView=getChildAt(2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Each fixed view is measured by its layout height: WRAP_CONTENT is measured
        // unconstrained, MATCH_PARENT is capped at this view's height, and any other value is used
        // as an exact pixel height.
        if (mTitleView != null){
            int childHeight=0;
            if (mTitleView.getLayoutParams() != null){
                childHeight=mTitleView.getLayoutParams().height;
            }
            if (childHeight == ViewGroup.LayoutParams.WRAP_CONTENT){

                mTitleView.measure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(childHeight,MeasureSpec.UNSPECIFIED));
            }else if (childHeight == ViewGroup.LayoutParams.MATCH_PARENT){

                mTitleView.measure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec),MeasureSpec.AT_MOST));

            }else {
                mTitleView.measure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(childHeight,MeasureSpec.EXACTLY));
            }
        }

        if (mHeaderView != null){
            int childHeight=0;
            if (mHeaderView.getLayoutParams() != null){

                childHeight=mHeaderView.getLayoutParams().height;
            }

            if (childHeight == ViewGroup.LayoutParams.WRAP_CONTENT){

                mHeaderView.measure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(childHeight,MeasureSpec.UNSPECIFIED));
            }else if (childHeight == ViewGroup.LayoutParams.MATCH_PARENT){

                mHeaderView.measure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec),MeasureSpec.AT_MOST));

            }else {
                mHeaderView.measure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(childHeight,MeasureSpec.EXACTLY));
            }

        }

        if (mMenuView != null){
            int childHeight=0;
            if (mMenuView.getLayoutParams() != null){

                childHeight=mMenuView.getLayoutParams().height;
            }

            if (childHeight == ViewGroup.LayoutParams.WRAP_CONTENT){

                mMenuView.measure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(childHeight,MeasureSpec.UNSPECIFIED));
            }else if (childHeight == ViewGroup.LayoutParams.MATCH_PARENT){

                mMenuView.measure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec),MeasureSpec.AT_MOST));

            }else {
                mMenuView.measure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(childHeight,MeasureSpec.EXACTLY));
            }

        }

        int selfClientWidth=MeasureSpec.getSize(widthMeasureSpec);
        int selfClientHeight=MeasureSpec.getSize(heightMeasureSpec);
        //measure ContentView the rest height of selfContainer
        if (mContentView != null){
            // Content gets the height left after the menu and title; e.g. 2000 px tall with a 120
            // px menu and 150 px title gives 1730 px, so title, menu and content exactly fill the
            // view once the header has scrolled away.
            int remainHeight=selfClientHeight;
            if (mTitleView != null){
                remainHeight-=mMenuView.getMeasuredHeight()+mTitleView.getMeasuredHeight();
            }else {
                remainHeight-=mMenuView.getMeasuredHeight();
            }
            mContentView.measure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(remainHeight,MeasureSpec.EXACTLY));
        }

        if (mHeaderView != null){
            // Example: a 600 px header and a 150 px title leave 450, and if h_20 is 40 px the
            // range is 410, so the menu stops right under the title when fully collapsed.
            scrollChildHeight=mHeaderView.getMeasuredHeight();
            if (mTitleView != null){
                scrollChildHeight-=mTitleView.getMeasuredHeight();
            }
            if (mMenuView != null){
                scrollChildHeight-=getResources().getDimensionPixelSize(R.dimen.h_20);
            }
        }
        // This view always takes the full size it is offered, whatever the spec modes are.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(selfClientWidth,MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(selfClientHeight,MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int offsetY=0;
        //手动计算布局的layout
        if (mHeaderView != null){
            mHeaderView.layout(0,0,r-l,mHeaderView.getMeasuredHeight());
        }

        if (mTitleView != null){
            // The title is placed at the top, like the header, so it sits over the header's upper
            // part.
            mTitleView.layout(0,0,r-l,mTitleView.getMeasuredHeight());
        }

        if (mMenuView != null){
            if (mHeaderView != null){
                // The menu starts h_20 above the header's bottom and overlaps it; this is the same
                // amount taken off the scroll range in onMeasure.
                offsetY+=mHeaderView.getMeasuredHeight()-getResources().getDimensionPixelSize(R.dimen.h_20);
            }
            mMenuView.layout(0,offsetY,r-l,offsetY+mMenuView.getMeasuredHeight());
            offsetY+=mMenuView.getMeasuredHeight();
        }

        if (mContentView != null){
            if (mHeaderView != null){
                mContentView.layout(0,offsetY,r-l,offsetY+mContentView.getMeasuredHeight());
            }else {
                mContentView.layout(0,0,r-l,0);
            }
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        // Negative unconsumed dy means the child is at its top while the gesture still moves down,
        // so the rest scrolls this view back toward 0; the amount used is added to consumed[1], as
        // NestedScrollingParent3 accumulates it.
        if (dyUnconsumed < 0){
            scrollDown(dyUnconsumed,consumed);
        }
    }



    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        // The helper records the accepted axes so that getNestedScrollAxes can report them.
        mParentHelper.onNestedScrollAccepted(child, target, axes, type);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        mParentHelper.onStopNestedScroll(target,type);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        //同消耗之后的水平\垂直偏移量
        if (dyUnconsumed < 0){
            // This older callback has no consumed array, so nothing is reported back.
            scrollDown(dyUnconsumed,null);
        }
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed,int type) {
        // Positive dy is spent here before the child sees it; e.g. scrollY 400, range 410 and dy
        // 50 move this view 10 and leave 40 for the child, and once fully collapsed it consumes
        // nothing.
        if (dy > 0){
            scrollUp(dy,consumed);
        }

    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // The untyped callbacks forward to the typed ones as touch scrolls.
        return onStartNestedScroll(child, target, nestedScrollAxes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        onNestedScrollAccepted(child, target, nestedScrollAxes,ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onStopNestedScroll(View target) {
        onStopNestedScroll(target,ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        this.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        this.onNestedPreScroll(target, dx, dy, consumed,ViewCompat.TYPE_TOUCH);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // scrollChildHeight is passed as clientHeight so the listener can relate t to the full
        // range; e.g. t 205 of 410 means half collapsed.
        if (onParentScrollChangedListener != null)
        onParentScrollChangedListener.onScrollChanged(this,getMeasuredWidth(),scrollChildHeight,l,t,oldl,oldt);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        // Each frame routes the scroller's position through the clamped scrollTo and posts another
        // frame until the animation ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public int getNestedScrollAxes() {
        return mParentHelper.getNestedScrollAxes();
    }

    public void smoothScrollBottom(){
        // Scrolls by the whole range over 250 ms from the current offset; if the view is already
        // partly scrolled, the clamp in scrollTo stops it at the range early.
        mScroller.startScroll(getScrollX(),getScrollY(),0,scrollChildHeight,250);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void scrollTo(int x, int y) {
        // View.scrollBy goes through scrollTo, so every scroll stays within 0 to
        // scrollChildHeight; the nested callbacks rely on this when they measure what was really
        // consumed.
        y= MathUtils.clamp(y,0,scrollChildHeight);
        super.scrollTo(x, y);
    }

    //向上
    private void scrollDown(int dy,int[] consumed){
        //将消耗的dy加到消耗量
        int preScrollY=getScrollY();
        scrollBy(0,dy);

        // The before/after difference after clamping, which is what this view actually scrolled.
        int consumedY=getScrollY()-preScrollY;

        if (consumed != null){

            consumed[1]+=consumedY;
        }

    }

    //向下
    private void scrollUp(int dy,int[] consumed){
        //消耗已滚动距离
        int preScrollY=getScrollY();
        scrollBy(0,dy);
        // Assigns rather than adds, so only this view's share is reported to the child.
        consumed[1]= getScrollY()-preScrollY;
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform status bar dimension by name; if the identifier is not found, the
        // result stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void setOnParentScrollChangedListener(OnParentScrollChangedListener onParentScrollChangedListener) {
        this.onParentScrollChangedListener = onParentScrollChangedListener;
    }

    public interface OnParentScrollChangedListener{
        void onScrollChanged(View parent, int clientWidth, int clientHeight, int changedX, int changedY, int oldx, int oldy);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // Accepts any nested scroll with a non-zero axis, horizontal ones included, although only
        // vertical movement is handled.
        return axes != 0;
    }
}
