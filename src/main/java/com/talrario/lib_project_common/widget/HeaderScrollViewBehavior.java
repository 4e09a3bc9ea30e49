/*
 * A scrolling-view behavior that keeps the app bar's scroll layout but declares the child
 * dependent on every sibling in the CoordinatorLayout.
 */
package com.talrario.lib_project_common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class HeaderScrollViewBehavior extends AppBarLayout.ScrollingViewBehavior {

    public HeaderScrollViewBehavior() {

    }

    public HeaderScrollViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Passes through unchanged, so the base class positions the child for whichever sibling
        // changed.
        return super.onDependentViewChanged(parent, child, dependency);
    }

    // 依赖于所有的同级View
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Returning true for every sibling makes the CoordinatorLayout call onDependentViewChanged
        // whenever any sibling moves or resizes.
        return true;
    }
}
