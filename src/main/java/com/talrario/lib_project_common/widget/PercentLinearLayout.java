/*
 * Makes a LinearLayout as tall as the percent attribute, default 1, times its width, and hands the
 * children an exact height so weights and MATCH_PARENT resolve against that computed height.
 */
package com.talrario.lib_project_common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talrario.lib_project_common.R;

public class PercentLinearLayout extends LinearLayout {
    private float percent;

    public PercentLinearLayout(Context context) {
        this(context, null);
    }

    public PercentLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PercentView);
        percent = typedArray.getFloat(R.styleable.PercentView_percent, 1);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        if(percent<=0) throw new IllegalArgumentException("比例必须大于或等于0");
        // Width 1000 with percent 0.3 gives 300; the cast drops fractions, and a percent at or
        // below zero throws during measure.
        int br = (int)(percent*parentWidth);
        // The children are measured by super against the computed exact height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(br, MeasureSpec.EXACTLY));
        // Reapplies the spec's width, replacing whatever width super measured, for example under
        // WRAP_CONTENT.
        setMeasuredDimension(parentWidth, br);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without their own params fill the layout in both directions.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}
