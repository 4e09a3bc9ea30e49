/*
 * Draws a RelativeLayout's children between two calls on a RoundCorners helper, which is built
 * from the constructor's attrs. Only dispatchDraw is bracketed, and View.draw runs it after the
 * layout's own background, so that background falls outside the pair.
 */
package com.talrario.lib_project_common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Clips its content to rounded corners (attrs of RoundLayout), see RoundCorners.
 */
public class RoundRelativeLayout extends RelativeLayout {

    private final RoundCorners corners;

    public RoundRelativeLayout(Context context) {
        this(context,null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Built once per view; the one-argument constructor passes null attrs through unchanged.
        corners = new RoundCorners(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        corners.beginLayer(canvas);
        super.dispatchDraw(canvas);
        // Width and height are read on each draw, so a resize is picked up on the next frame.
        corners.cutCornersAndRestore(canvas, getWidth(), getHeight());
    }
}
