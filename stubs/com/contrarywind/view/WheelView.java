// Stand-in for Android-PickerView 4.x (com.contrarywind.view.WheelView), not served by any registry:
// only the members this app calls.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * 滚轮选择器: 竖排显示适配器里的若干项, 中间一项为选中项 (两条分隔线之间)。
 * 上下拖动换项, 松手时停在最近一项并回调 OnItemSelectedListener。
 */
public class WheelView extends View {

    private WheelAdapter mAdapter;
    private OnItemSelectedListener mOnItemSelectedListener;

    private int mCurrentItem = 0;
    private boolean mCyclic = true;
    private int mItemsVisibleCount = 7;
    private float mLineSpacingMultiplier = 1.6f;
    private int mGravity = Gravity.CENTER;
    private String mLabel;

    private final Paint mPaintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintOut = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** 拖动中偏离当前项的像素, 向上拖为正 */
    private float mScrollOffset = 0;
    private float mLastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        mPaintCenter.setTextSize(textSize);
        mPaintCenter.setColor(0xff2a2a2a);
        mPaintOut.setTextSize(textSize);
        mPaintOut.setColor(0xffa8a8a8);
        mPaintDivider.setColor(0xffd5d5d5);
        mPaintDivider.setStrokeWidth(1f);
    }

    //region 设置

    public final void setAdapter(WheelAdapter adapter) {
        this.mAdapter = adapter;
        int count = getItemsCount();
        if (mCurrentItem >= count) {
            mCurrentItem = Math.max(0, count - 1);
        }
        mScrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public final WheelAdapter getAdapter() {
        return mAdapter;
    }

    public void setCurrentItem(int currentItem) {
        this.mCurrentItem = currentItem;
        this.mScrollOffset = 0;
        invalidate();
    }

    public final int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        return Math.max(0, Math.min(mCurrentItem, count - 1));
    }

    public final void setCyclic(boolean cyclic) {
        this.mCyclic = cyclic;
    }

    public void setItemsVisibleCount(int visibleCount) {
        // 保持奇数, 选中项正好在中间
        if (visibleCount % 2 == 0) {
            visibleCount += 1;
        }
        this.mItemsVisibleCount = Math.max(1, visibleCount);
        requestLayout();
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        // This stub accepts any positive multiplier as given. The library clamps the value into
        // the range 1.0 to 4.0.
        if (lineSpacingMultiplier > 0) {
            this.mLineSpacingMultiplier = lineSpacingMultiplier;
            requestLayout();
        }
    }

    public final void setTextSize(float size) {
        if (size > 0) {
            float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
            mPaintCenter.setTextSize(textSize);
            mPaintOut.setTextSize(textSize);
            requestLayout();
        }
    }

    public void setTextColorCenter(int textColorCenter) {
        mPaintCenter.setColor(textColorCenter);
        invalidate();
    }

    public void setTextColorOut(int textColorOut) {
        mPaintOut.setColor(textColorOut);
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        mPaintDivider.setColor(dividerColor);
        invalidate();
    }

    public void setGravity(int gravity) {
        this.mGravity = gravity;
        invalidate();
    }

    public void setLabel(String label) {
        this.mLabel = label;
        invalidate();
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.mOnItemSelectedListener = onItemSelectedListener;
    }

    /**
     * 把当前选中项回调给监听器
     */
    public final void onItemSelected() {
        // This stub calls the listener synchronously on the calling thread. The library instead
        // posts the callback with a short delay.
        if (mOnItemSelectedListener != null && getItemsCount() > 0) {
            mOnItemSelectedListener.onItemSelected(getCurrentItem());
        }
    }

    //endregion

    //region 绘制

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private float getItemHeight() {
        Paint.FontMetrics fm = mPaintCenter.getFontMetrics();
        return (fm.descent - fm.ascent) * mLineSpacingMultiplier;
    }

    private String getContentText(Object item) {
        if (item == null) {
            return "";
        } else if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        return item.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(getItemHeight() * mItemsVisibleCount) + getPaddingTop() + getPaddingBottom();
        float maxTextWidth = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            maxTextWidth = Math.max(maxTextWidth, mPaintCenter.measureText(getContentText(mAdapter.getItem(i))));
        }
        int width = (int) Math.ceil(maxTextWidth) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, mPaintDivider);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, mPaintDivider);

        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int current = getCurrentItem();
        int half = mItemsVisibleCount / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = current + i;
            if (mCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = getContentText(mAdapter.getItem(index));
            float itemCenterY = centerY + i * itemHeight - mScrollOffset;
            boolean center = Math.abs(itemCenterY - centerY) < itemHeight / 2f;
            Paint paint = center ? mPaintCenter : mPaintOut;
            if (center && mLabel != null) {
                text = text + mLabel;
            }
            float textWidth = paint.measureText(text);
            float x;
            int horizontal = mGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (horizontal == Gravity.LEFT || horizontal == Gravity.START) {
                x = getPaddingLeft();
            } else if (horizontal == Gravity.RIGHT || horizontal == Gravity.END) {
                x = getWidth() - getPaddingRight() - textWidth;
            } else {
                x = (getWidth() - textWidth) / 2f;
            }
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseline = itemCenterY - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(text, x, baseline, paint);
        }
    }

    //endregion

    //region 拖动

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = getItemsCount();
        if (count == 0) {
            return super.onTouchEvent(event);
        }
        float itemHeight = getItemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                mScrollOffset += mLastY - event.getY();
                mLastY = event.getY();
                while (mScrollOffset > itemHeight / 2f) {
                    if (!mCyclic && mCurrentItem >= count - 1) {
                        mScrollOffset = Math.min(mScrollOffset, itemHeight / 2f);
                        break;
                    }
                    mCurrentItem = mCyclic ? (mCurrentItem + 1) % count : mCurrentItem + 1;
                    mScrollOffset -= itemHeight;
                }
                while (mScrollOffset < -itemHeight / 2f) {
                    if (!mCyclic && mCurrentItem <= 0) {
                        mScrollOffset = Math.max(mScrollOffset, -itemHeight / 2f);
                        break;
                    }
                    mCurrentItem = mCyclic ? (mCurrentItem - 1 + count) % count : mCurrentItem - 1;
                    mScrollOffset += itemHeight;
                }
                invalidate();
                return true;
            // This stub snaps straight to the nearest item and reports the selection at once. The
            // library instead continues with a fling or smooth-scroll animation and reports the
            // selection after the wheel settles.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 停在最近的一项
                mScrollOffset = 0;
                invalidate();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                onItemSelected();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    //endregion
}
