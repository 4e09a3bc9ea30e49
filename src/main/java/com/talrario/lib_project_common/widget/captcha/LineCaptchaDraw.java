/*
 * Draws each captcha slot as an underline, highlights the slot where the next character would go,
 * and draws each entered character inside its slot. onDrawMeasure must run before onItemDraw,
 * because drawing reads only the stored geometry. initPaint sets the default colours. onItemDraw
 * recolours linePaint on every call, so the highlight never carries over to the next slot.
 */
package com.talrario.lib_project_common.widget.captcha;

import android.graphics.Canvas;
import android.graphics.Paint;

@SuppressWarnings("ALL")
public class LineCaptchaDraw implements CaptchaDraw {

    private static final int DEFAULT_TEXT_COLOR = 0xFF333333;
    private static final int CURRENT_CURSOR_LINE_COLOR = 0xFF05DFD7;
    private static final int DEFAULT_CURSOR_LINE_COLOR = 0xFF999999;


    /**
     * These fields hold the geometry from the last onDrawMeasure call and are all zero before it.
     * bottom is used directly as the underline's y.
     */
    private   int   itemWidth;
    private   int   itemHeight;
    private   int  left;
    private   int   top;
    private   int   right;
    private   int   bottom;
    private   float gapWidth;
    private   float textFixHeight;
    @Override public void initPaint(Paint textPaint, Paint linePaint)
    {
        textPaint.setAntiAlias(true);
        textPaint.setColor(DEFAULT_TEXT_COLOR);

        linePaint.setAntiAlias(true);
        linePaint.setColor(DEFAULT_CURSOR_LINE_COLOR);
    }

    @Override public void onItemDraw(Canvas canvas, int index, CharSequence text, Paint textPaint, Paint linePaint)
    {
        int text_length = text.length();


        // With left 10, gap 8, item width 40 and index 2, the slot starts at 10 + 2 * 48 = 106.
        int x_start_point = (int) (left + index * (gapWidth + itemWidth));

        // the item at the cursor position gets the highlighted underline
        if ((text_length == 0 && index == 0 ) || (text_length > 0 && index == text_length ))
        {
            linePaint.setColor(CURRENT_CURSOR_LINE_COLOR);
            linePaint.setStrokeWidth(2.0F);
            canvas.drawLine(x_start_point,bottom,x_start_point + itemWidth,bottom,linePaint);
        }
        else
        {
            linePaint.setColor(DEFAULT_CURSOR_LINE_COLOR);
            linePaint.setStrokeWidth(2.0F);
            canvas.drawLine(x_start_point,bottom,x_start_point + itemWidth,bottom,linePaint);

            // Only slots before the text length have a character to draw.
            if (index < text_length)
            {
                char      c         = text.charAt(index);
                String    s_draw    = String.valueOf(c);
                float     x_draw    = (x_start_point + (itemWidth >> 1));
                // The midpoint of top and bottom, less textFixHeight, shifts the baseline. For
                // example, top 0, bottom 80 and fix 12 give 28.
                float     y_draw    = ( (bottom + top) >> 1 ) - textFixHeight;

                canvas.drawText(s_draw, x_draw, y_draw, textPaint);
            }

        }

    }

    @Override public void onDrawMeasure(int itemWidth, int itemHeight, float gapWidth, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom,float textFixHeight)
    {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.left = paddingLeft;
        this.top = paddingTop;
        this.right = paddingRight;
        this.bottom = paddingBottom;
        this.gapWidth =gapWidth;
        this.textFixHeight = textFixHeight;
    }


}
