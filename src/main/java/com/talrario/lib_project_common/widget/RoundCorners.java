/*
 * Rounds the corners of a view group by drawing its children into an offscreen layer and then
 * erasing a wedge at each corner: the square corner minus a quarter circle of that corner's
 * radius. The four radii come from the RoundLayout attributes and a radius of 0 leaves that corner
 * square. beginLayer must be called before the children are drawn and cutCornersAndRestore after
 * them, since each saveLayer needs exactly one restore.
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

import com.talrario.lib_project_common.R;

/**
 * The corner clipping of RoundLinearLayout and RoundRelativeLayout, as RoundFrameLayout draws it:
 * white corner wedges punched out of an offscreen layer.
 */
class RoundCorners {

    private Paint roundPaint;
    private float mLeftTopRadius,mLeftBottomRadius,mRightTopRadius,mRightBottomRadius;
    private Paint imagePaint;

    RoundCorners(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.RoundLayout);
        // The default of 16 is taken as raw pixels, not dp, so a corner without the attribute gets
        // a 16 px radius at any density.
        mLeftTopRadius = typedArray.getDimensionPixelSize(R.styleable.RoundLayout_leftTopRadius,16);
        mLeftBottomRadius = typedArray.getDimensionPixelSize(R.styleable.RoundLayout_leftBottomRadius,16);
        mRightTopRadius = typedArray.getDimensionPixelSize(R.styleable.RoundLayout_rightTopRadius,16);
        mRightBottomRadius = typedArray.getDimensionPixelSize(R.styleable.RoundLayout_rightBottomRadius,16);
        typedArray.recycle();

        roundPaint = new Paint();
        roundPaint.setColor(0xFFFFFFFF);
        roundPaint.setAntiAlias(true);
        roundPaint.setStyle(Paint.Style.FILL);
        // DST_OUT clears the layer wherever this paint covers it; only its full alpha matters, so
        // the white color never shows.
        roundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        imagePaint = new Paint();
        // No transfer mode on the layer paint, so the layer is composited back with normal
        // source-over.
        imagePaint.setXfermode(null);
    }


    /** Before the children are drawn: an offscreen layer, so DST_OUT erases only their pixels. */
    void beginLayer(Canvas canvas) {
        // The layer spans the whole canvas; erasing inside it leaves whatever was drawn below the
        // layer intact.
        canvas.saveLayer(new RectF(0,0, canvas.getWidth(), canvas.getHeight()),imagePaint,Canvas.ALL_SAVE_FLAG);
    }

    /** After the children: cut the corners and composite the layer back onto the canvas. */
    void cutCornersAndRestore(Canvas canvas, int width, int height) {
        drawTopLeft(canvas);
        drawTopRight(canvas, width);
        drawBottomLeft(canvas, height);
        drawBottomRight(canvas, width, height);
        // Pops the layer from beginLayer and composites it, with the cut corners now transparent.
        canvas.restore();
    }

    private void drawTopLeft(Canvas canvas) {
        if (mLeftTopRadius > 0) {
            Path path = new Path();
            // Outline: from (0, r) up to the corner (0, 0), across to (r, 0), then an arc starting
            // at -90° (the top of the circle) sweeping -90° to 180° (its left point (0, r)); with
            // r = 16 this is the 16×16 square minus the quarter disc centred at (16, 16).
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
    private void drawTopRight(Canvas canvas, int width) {
        if (mRightTopRadius > 0) {
            Path path = new Path();
            // Starts at (width − r, 0), runs to the corner and down to (width, r), then arcs from
            // 0° (the circle's right point) back by 90° to its top (width − r, 0).
            path.moveTo(width - mRightTopRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, mRightTopRadius);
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
    private void drawBottomLeft(Canvas canvas, int height) {
        if (mLeftBottomRadius > 0) {
            Path path = new Path();
            // Runs from (0, height − r) down to the corner and across to (r, height), then arcs
            // from 90° (the circle's bottom point) through 90° to its left point (0, height − r).
            path.moveTo(0, height - mLeftBottomRadius);
            path.lineTo(0, height);
            path.lineTo(mLeftBottomRadius, height);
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
    private void drawBottomRight(Canvas canvas, int width, int height) {
        if (mRightBottomRadius> 0) {
            Path path = new Path();
            // Runs from (width − r, height) to the corner and up to (width, height − r), then arcs
            // from 0° (the circle's right point) through 90° to its bottom point (width − r,
            // height).
            path.moveTo(width - mRightBottomRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - mRightBottomRadius);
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
