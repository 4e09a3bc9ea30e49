/*
 * Draws a circular progress ring with a percentage label. The constructor reads stroke width,
 * track and progress colors, text size and color, progress and max from XML attributes, using
 * resource or field values as defaults. onMeasure caches the measured width, and onDraw uses that
 * width for both axes. It draws a full track ring, an arc covering progress/max of the circle, and
 * the centered percent text. setProgress redraws the view.
 */
package com.talrario.lib_project_common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.talrario.lib_project_common.R;

/**
 * @describe 圆形进度条控件
 */

public class CircleProgress extends View {

    private Context context;

    private int stroke_width;
    /**
     * Default track color, used when the attribute is absent.
     */
    private int stroke_color_n = Color.parseColor("#33000000");
    /**
     * Default color of the progress arc and its fallback when the attribute is absent.
     */
    private int stroke_color_s = Color.parseColor("#ff1bd8d1");
    private int textSize;
    /**
     * Has no initial value, so without the text-color attribute it stays 0, which as a color int
     * is fully transparent.
     */
    private int textColor;
    private int progress = 0;
    private int max = 100;

    private Paint paint;
    private TextPaint textPaint;
    /**
     * Measured width, used as both width and height of the drawing, which is laid out in a
     * width-by-width square from the top-left corner.
     */
    private int width;

    private RectF rectF = new RectF();
    private Rect bound = new Rect();

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgress);

        stroke_width = (int) typedArray.getDimension(R.styleable.CircleProgress_circle_stroke_width, context.getResources().getDimension(R.dimen.w_2));
        stroke_color_n = typedArray.getColor(R.styleable.CircleProgress_circle_stroke_color_n  , stroke_color_n);
        stroke_color_s = typedArray.getColor(R.styleable.CircleProgress_circle_stroke_color_s  , stroke_color_s);
        textSize = typedArray.getDimensionPixelSize(R.styleable.CircleProgress_circle_textSize, context.getResources().getDimensionPixelSize(R.dimen.t_13));
        textColor = typedArray.getColor(R.styleable.CircleProgress_circle_textColor, textColor);
        progress = typedArray.getInt(R.styleable.CircleProgress_circle_progress, progress);
        max = typedArray.getColor(R.styleable.CircleProgress_circle_max_progress, max);

        typedArray.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = getMeasuredWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制圆环，默认颜色
        float radius = width / 2f - stroke_width / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke_width);
        paint.setColor(stroke_color_n);
        canvas.drawCircle(width / 2f, width / 2f, radius, paint);

        //绘制进度，选中颜色
        rectF.left = stroke_width / 2f;
        rectF.top = stroke_width / 2f;
        rectF.right = width - stroke_width / 2f;
        rectF.bottom = width - stroke_width / 2f;

        paint.setColor(stroke_color_s);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The sweep starts at the 3 o'clock position and runs clockwise; progress 25 of max 100
        // gives 25 * 360 / 100 = 90 degrees.
        canvas.drawArc(rectF, 0, (progress * 360f) / max, false, paint);

        //绘制文字
        String text = progress * 100 / max + "%";
        textPaint.getTextBounds(text, 0, text.length(), bound);
        // Centers the text using its measured bounds: x moves left by half the text width, and the
        // baseline moves down from the center by half the text height.
        canvas.drawText(text, width / 2f - bound.width() / 2f, width / 2f + bound.height() / 2f, textPaint);

    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // invalidate schedules onDraw, so the new arc and percent appear.
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

}
