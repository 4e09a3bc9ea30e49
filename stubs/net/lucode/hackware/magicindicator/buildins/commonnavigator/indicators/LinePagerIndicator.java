// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins), not served by any registry:
// only the members this app calls (PageTitleAdapter).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Arrays;
import java.util.List;

/**
 * 在底边画一条 3dp 高的线, 颜色取 setColors 的第一个
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Integer> mColors;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mColors == null || mColors.isEmpty()) {
            return;
        }
        mPaint.setColor(mColors.get(0));
        float lineHeight = UIUtil.dip2px(getContext(), 3);
        // The line spans the whole view and never follows page scrolling or switches colors,
        // unlike MagicIndicator's LinePagerIndicator.
        canvas.drawRect(0, getHeight() - lineHeight, getWidth(), getHeight(), mPaint);
    }
}
