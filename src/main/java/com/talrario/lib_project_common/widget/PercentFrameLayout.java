/*
 * Gives a FrameLayout a height that is a fixed fraction of its width, read from the percent
 * attribute of the PercentView styleable and defaulting to 1, a square. onMeasure lets FrameLayout
 * measure first, then replaces the size and remeasures the children against the computed height.
 */
package com.talrario.lib_project_common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talrario.lib_project_common.R;

public class PercentFrameLayout extends FrameLayout {
    private float percent;

    public PercentFrameLayout(Context context) {
        this(context, null);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PercentView);
        percent = typedArray.getFloat(R.styleable.PercentView_percent, 1);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        if(percent<=0) throw new IllegalArgumentException("比例必须大于或等于0");
        // Height is percent times the width spec's size, truncated: width 1080 with percent 0.5
        // gives 540; a percent of zero or below throws when measured, not when inflated.
        int br = (int)(percent*parentWidth);
        int height = MeasureSpec.makeMeasureSpec(br, MeasureSpec.EXACTLY);
        setMeasuredDimension(parentWidth, br);
        // Children are measured a second time, now against the exact height.
        measureChildren(widthMeasureSpec, height);
    }
}
