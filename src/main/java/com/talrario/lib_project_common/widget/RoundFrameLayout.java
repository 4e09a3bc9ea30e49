/*
 * Clips a FrameLayout's children to rounded corners with its own radius per corner. dispatchDraw
 * renders the children into an offscreen layer, then erases the four corner slivers from that
 * layer with a DST_OUT paint before compositing it back. Each corner helper builds a path between
 * the square corner and a quarter circle.
 */
package com.talrario.lib_project_common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talrario.lib_project_common.R;

public class RoundFrameLayout extends FrameLayout {

    private Paint roundPaint;
    /**
     * Corner radii in pixels; each defaults to 16 px when its attribute is absent, and 0 leaves
     * that corner square.
     */
    private float mLeftTopRadius,mLeftBottomRadius,mRightTopRadius,mRightBottomRadius;
    private Paint imagePaint;

    public RoundFrameLayout(Context context) {
        this(context,null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }


    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.RoundLayout);
        mLeftTopRadius = typedArray.getDimensionPixelSize(R.styleable.RoundLayout_leftTopRadius,16);
        mLeftBottomRadius = typedArray.getDimensionPixelSize(R.styleable.RoundLayout_leftBottomRadius,16);
        mRightTopRadius = typedArray.getDimensionPixelSize(R.styleable.RoundLayout_rightTopRadius,16);
        mRightBottomRadius = typedArray.getDimensionPixelSize(R.styleable.RoundLayout_rightBottomRadius,16);
        typedArray.recycle();

        roundPaint = new Paint();
        roundPaint.setColor(0xFFFFFFFF);
        roundPaint.setAntiAlias(true);
        roundPaint.setStyle(Paint.Style.FILL);
        // DST_OUT erases the layer's pixels wherever this paint draws; the opaque white only
        // supplies full alpha, and the color itself never shows.
        roundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        imagePaint = new Paint();
        imagePaint.setXfermode(null);
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The layer confines the erasing to the children's pixels; drawing DST_OUT straight onto
        // the canvas would also clear whatever lies beneath this view.
        canvas.saveLayer(new RectF(0,0, canvas.getWidth(), canvas.getHeight()),imagePaint,Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        drawTopLeft(canvas);
        drawTopRight(canvas);
        drawBottomLeft(canvas);
        drawBottomRight(canvas);
        // restore composites the layer back through imagePaint, whose null xfermode means normal
        // drawing.
        canvas.restore();
    }

    private void drawTopLeft(Canvas canvas) {
        if (mLeftTopRadius > 0) {
            // With r 16 the path runs from (0,16) to the corner (0,0), on to (16,0), then along
            // the oval (0,0,32,32) from -90 degrees, its top point, sweeping back to 180 degrees,
            // its left point, and closes.
            Path path = new Path();
            path.moveTo(0, mLeftTopRadius);
            path.lineTo(0, 0);
            path.lineTo(mLeftTopRadius, 0);
            path.arcTo(new RectF(
                    0,
                    0,
                    mLeftTopRadius * 2,
                    mLeftTopRadius * 2),
                    -90,
                    -90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

    /**
     * 画右上角
     */
    private void drawTopRight(Canvas canvas) {
        if (mRightTopRadius > 0) {
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - mRightTopRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, mRightTopRadius);
            // The oval spans the rightmost 2r columns; the arc runs from 0 degrees at (width, r)
            // counterclockwise to the top point (width - r, 0).
            path.arcTo(new RectF(
                    width - mRightTopRadius * 2,
                    0,
                    width,
                    mRightTopRadius * 2),
                    0,
                    -90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

    /**
     * 画左下角
     */
    private void drawBottomLeft(Canvas canvas) {
        if (mLeftBottomRadius > 0) {
            int height = getHeight();
            Path path = new Path();
            path.moveTo(0, height - mLeftBottomRadius);
            path.lineTo(0, height);
            path.lineTo(mLeftBottomRadius, height);
            // The arc starts at 90 degrees, the oval's bottom point (r, height), and sweeps
            // clockwise to its left point (0, height - r).
            path.arcTo(new RectF(
                    0,
                    height - mLeftBottomRadius * 2,
                    mLeftBottomRadius * 2,
                    height),
                    90,
                    90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

    /**
     * 画右下角
     */
    private void drawBottomRight(Canvas canvas) {
        if (mRightBottomRadius> 0) {
            int height = getHeight();
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - mRightBottomRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - mRightBottomRadius);
            // The arc runs from 0 degrees at (width, height - r) clockwise to 90 degrees at (width
            // - r, height).
            path.arcTo(new RectF(
                    width - mRightBottomRadius * 2,
                    height - mRightBottomRadius * 2,
                    width,
                    height),
                    0,
                    90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }
}
