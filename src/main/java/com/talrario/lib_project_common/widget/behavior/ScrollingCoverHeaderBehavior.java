/*
 * Lays a full-height content view directly below the coordinator's first child, which serves as
 * the header. During vertical nested scrolls it slides views up over the header and fades the
 * header out. Upward scrolls are consumed in onNestedPreScroll by translating the scrolling target
 * until it reaches minus the header height. Leftover downward scroll in onNestedScroll translates
 * the behavior's child back down, capped at 0. After each step the header's alpha is recomputed
 * from the target's translation. The header view and its height are cached on first use.
 */
package com.talrario.lib_project_common.widget.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.ViewCompat;

@SuppressWarnings("ALL")
public class ScrollingCoverHeaderBehavior extends CoordinatorLayout.Behavior
{
    public static final String TAG = "ScrollingCoverHeaderBehavior";
    private View header_view;
    /**
     * A value of 0 means the height is not known yet. Once it is nonzero, getHeaderHeight never
     * measures again.
     */
    public int header_height = 0;

    public ScrollingCoverHeaderBehavior(){}

    public ScrollingCoverHeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection)
    {
        boolean result = super.onLayoutChild(parent, child, layoutDirection);
        // The header is taken to be child 0 and is captured only on the first layout pass.
        if (header_view == null )header_view = parent.getChildAt(0);

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        // Only children with MATCH_PARENT height are moved below the header. Any other child keeps
        // the default layout result.
        if (layoutParams != null && layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT)
        {
            // place the content directly below the header
            child.layout(0, getHeaderHeight(), child.getMeasuredWidth(), getHeaderHeight() + child.getMeasuredHeight());
            return true;
        }

        return result;
    }

    @Override public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type)
    {
        // Accepting only the vertical axis keeps horizontal scrolls out of the callbacks below.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type)
    {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);

        // A negative dyUnconsumed means a downward pull the target could not use. For example,
        // translation -120 with dyUnconsumed -30 gives -90. The clamp then stops the child from
        // going below its laid-out position.
        float translationY = child.getTranslationY() - dyUnconsumed  ;

        if (translationY > 0){
            translationY = 0;
        }

        if (dyUnconsumed < 0){
            child.setTranslationY(translationY);
        }

        headerChange(target);
    }

    @Override public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type)
    {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);

        // Only targets that implement NestedScrollingChild are translated.
        if (!( target instanceof NestedScrollingChild)){
            return;
        }else{
            float translationY = target.getTranslationY() - dy  ;

            // With header height 200, translation -180 and dy 50, the result is -230, which clamps
            // to -200.
            if( Math.abs(translationY) > getHeaderHeight()){
                translationY = -getHeaderHeight();
            }
            // The target moves only on upward scrolls while it is not yet fully over the header.
            // At -200 with a 200 header the sum is 0, so the target's own content scrolls from
            // then on. Setting consumed[1] to dy keeps that content from scrolling while the
            // target slides.
            if (dy >= 0 && (target.getTranslationY() + getHeaderHeight() > 0)){
                target.setTranslationY(translationY);
                consumed[1] = dy;
            }

            headerChange(target);
        }
    }

    private void headerChange(@NonNull View target){
        // Alpha is 1 at translation 0 and 0 at minus the header height. For example, -100 with a
        // 200 header gives 0.5.
        float alpha = 1 - Math.abs((target.getTranslationY() / getHeaderHeight()));
        header_view.setAlpha(alpha);
    }

    private int getHeaderHeight()
    {
        // The cached measured height is used first. If the header has not been measured,
        // measure(0,0) passes UNSPECIFIED specs to get the size it wants. The method returns 0
        // while no header is known.
        if (header_height == 0){
            if (header_view == null){
                return header_height;
            }else{
                header_height = header_view.getMeasuredHeight();
                if ( header_height == 0 ){
                    header_view.measure(0,0);
                    header_height = header_view.getMeasuredHeight();
                }
            }
        }
        return header_height;
    }
}
