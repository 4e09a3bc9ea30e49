package com.talrario.lib_project_common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Clips its content to rounded corners by punching white corner wedges out of an offscreen layer
 * (attrs of RoundLayout), see RoundCorners.
 */
public class RoundFrameLayout extends FrameLayout {

    private final RoundCorners corners;

    public RoundFrameLayout(Context context) {
        this(context,null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }


    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        corners = new RoundCorners(context, attrs);
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        corners.beginLayer(canvas);
        super.dispatchDraw(canvas);
        corners.cutCornersAndRestore(canvas, getWidth(), getHeight());
    }
}
