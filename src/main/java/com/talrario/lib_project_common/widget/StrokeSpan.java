/*
 * Replaces a text range with the same text drawn inside a rounded stroke frame. getSize measures
 * the text plus padding and stroke, caches the frame width in mSize and returns extra trailing
 * space. draw reuses mSize, so it relies on getSize having run first for the same text and paint.
 */
package com.talrario.lib_project_common.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 描边标签 span: 文字外画一个圆角边框, 如内容前的"点评"标签
 */
public class StrokeSpan extends ReplacementSpan {

    private int radius;           // 圆角(px)
    private int strokeColor;      // 边框颜色
    private int textColor;        // 文字颜色
    private int strokeWidth;      // 边框宽度(px)

    /**
     * Frame width from the latest getSize call, without the trailing gap; zero until getSize runs.
     */
    private int mSize;

    public StrokeSpan(int radius, int strokeColor, int textColor, int strokeWidth) {
        this.radius = radius;
        this.strokeColor = strokeColor;
        this.textColor = textColor;
        this.strokeWidth = strokeWidth;
    }

    /**
     * 文字左右各留 1/4 字号的空白
     */
    private int getPadding(Paint paint) {
        return (int) (paint.getTextSize() / 4);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Example: text 40px wide at text size 24 with stroke 2 gives 40 + 6*2 + 2*2 = 56 for the
        // frame, and 60 is returned.
        mSize = (int) paint.measureText(text, start, end) + getPadding(paint) * 2 + strokeWidth * 2;
        // 标签后再留两个边框宽度的间距
        return mSize + strokeWidth * 2;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        int color = paint.getColor();
        Paint.Style style = paint.getStyle();
        float width = paint.getStrokeWidth();

        Paint.FontMetrics fm = paint.getFontMetrics();
        float half = strokeWidth / 2f;
        // Inset by half the stroke so the stroked line stays inside the measured frame; the height
        // runs from the font's ascent to descent around baseline y, not from top to bottom.
        RectF rect = new RectF(x + half, y + fm.ascent + half, x + mSize - half, y + fm.descent - half);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
        canvas.drawRoundRect(rect, radius, radius, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(width);
        paint.setColor(textColor);
        // Text starts after one stroke width and the left padding, the same amounts counted in
        // getSize.
        canvas.drawText(text, start, end, x + strokeWidth + getPadding(paint), y, paint);

        // Color and style are put back for the text that follows; the stroke width was already
        // restored before the text was drawn.
        paint.setColor(color);
        paint.setStyle(style);
    }
}
