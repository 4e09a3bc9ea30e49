/*
 * Draws a LinearLayout's children between two calls on a RoundCorners helper, which is built from
 * the same attrs the constructor receives. The bracket covers only dispatchDraw, which View.draw
 * runs after the layout's own background, so that background is drawn outside it.
 */
package com.talrario.lib_project_common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Clips its content to rounded corners (attrs of RoundLayout), see RoundCorners.
 */
public class RoundLinearLayout extends LinearLayout {

    private final RoundCorners corners;

    public RoundLinearLayout(Context context) {
        this(context,null);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Built once per view; the one-argument constructor passes null attrs through unchanged.
        corners = new RoundCorners(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        corners.beginLayer(canvas);
        super.dispatchDraw(canvas);
        // Receives the current width and height on every draw, so the corners follow resizes.
        corners.cutCornersAndRestore(canvas, getWidth(), getHeight());
    }
}
