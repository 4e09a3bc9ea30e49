/*
 * Contract for drawing a captcha box. initPaint configures the paints, onDrawMeasure supplies the
 * slot geometry, and onItemDraw renders one slot by index from the current text.
 */
package com.talrario.lib_project_common.widget.captcha;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface CaptchaDraw {

    public void initPaint(Paint textpaint, Paint linePaint);

    public void onItemDraw(Canvas canvas, int index, CharSequence text, Paint textPaint, Paint linePaint);

    public void onDrawMeasure(int width , int height,float gap_width,int paddingLeft, int paddingTop, int paddingRight, int paddingBottom , float text_fix_height);
}
