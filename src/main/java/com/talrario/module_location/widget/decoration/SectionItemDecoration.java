/*
 * Draws grouped-list headers inside the RecyclerView's item offsets. getItemOffsets reserves
 * header height above the first item of each group and divider height above the others, and onDraw
 * paints into those gaps for the children on screen. Both map a child to its data index by
 * subtracting the header count, and read data from the set list or else the bound adapter. A group
 * starts where an item is not in the same section as the item before it.
 */
package com.talrario.module_location.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talrario.lib_project_common.model.base.ISectionItem;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * description : 分组标题装饰：每组第一项上方绘制组标题(ISectionItem.getSectionText), 组内各项之间绘制分割线
 * <p>
 * 数据取 setDataList 设置的集合; 未设置时取绑定的 RecyclerView 的 BaseQuickAdapter 当前数据。
 * setHeaderCount 为列表头部(header)所占的条目数, 头部不绘制标题。
 */
public class SectionItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Sizes and paddings are read from the builder on each pass; only the paints take their colors
     * and text size once, here.
     */
    private final Builder builder;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();

    private SectionItemDecoration(Builder builder) {
        this.builder = builder;
        backgroundPaint.setColor(builder.backgroundColor);
        textPaint.setColor(builder.textColor);
        textPaint.setTextSize(builder.textSize);
        dividerPaint.setColor(builder.dividerColor);
    }

    private List<?> getDataList() {
        // A set list wins over the bound RecyclerView. With neither, null makes every child count
        // as a non-data row.
        if (builder.dataList != null) {
            return builder.dataList;
        }
        if (builder.recyclerView != null && builder.recyclerView.getAdapter() instanceof BaseQuickAdapter) {
            return ((BaseQuickAdapter) builder.recyclerView.getAdapter()).getData();
        }
        return null;
    }

    /**
     * @return 该条目在数据中的下标, 不是数据项(头部、底部)时为 -1
     */
    private int getDataPosition(RecyclerView parent, View child) {
        List<?> dataList = getDataList();
        // Example: with headerCount 1, adapter position 1 maps to data index 0, and the header at
        // position 0 maps to -1.
        int position = parent.getChildAdapterPosition(child) - builder.headerCount;
        // Footers, out-of-range positions, children with no adapter position, and items that are
        // not ISectionItem all give -1 and get no decoration.
        if (dataList == null || position < 0 || position >= dataList.size()
                || !(dataList.get(position) instanceof ISectionItem)) {
            return -1;
        }
        return position;
    }

    @SuppressWarnings("unchecked")
    private boolean isSectionStart(int position) {
        // The first data item always starts a group. For later items the index must already be
        // checked by getDataPosition, because the list is read here without bounds checks.
        if (position == 0) {
            return true;
        }
        List<?> dataList = getDataList();
        Object pre = dataList.get(position - 1);
        // A previous item that is not an ISectionItem also starts a new group; otherwise
        // isSameSection decides.
        return !(pre instanceof ISectionItem) || !((ISectionItem) dataList.get(position)).isSameSection(pre);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = getDataPosition(parent, view);
        if (position < 0) {
            // Non-data rows get zero offsets, so nothing is drawn above headers or footers.
            outRect.set(0, 0, 0, 0);
        } else if (isSectionStart(position)) {
            // The whole header band sits above the item, so the item is pushed down by itemHeight.
            outRect.set(0, builder.itemHeight, 0, 0);
        } else {
            outRect.set(0, builder.dividerHeight, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        List<?> dataList = getDataList();
        int left = parent.getPaddingLeft();
        // Drawing spans the RecyclerView's inner width, between its left and right padding.
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = getDataPosition(parent, child);
            if (position < 0) {
                continue;
            }
            int top = child.getTop();
            // Uses the same test as getItemOffsets, so drawing lands in the space reserved there.
            if (isSectionStart(position)) {
                //组标题: 背景 + 垂直居中的文字
                c.drawRect(left, top - builder.itemHeight, right, top, backgroundPaint);
                String text = ((ISectionItem) dataList.get(position)).getSectionText();
                if (text != null) {
                    textPaint.getTextBounds(text, 0, text.length(), textBounds);
                    // Puts the baseline half the text's measured height below the band's middle.
                    // Example: top 100, itemHeight 60 and text height 20 give 100 - 30 + 10 = 80.
                    float baseline = top - builder.itemHeight / 2f + textBounds.height() / 2f;
                    c.drawText(text, left + builder.itemLeftPadding, baseline, textPaint);
                }
            } else if (builder.dividerHeight > 0) {
                // Reached only when dividerHeight is above zero, matching the offset reserved for
                // it. The divider is inset by dividerLeftPadding on the left and by
                // itemRightPadding on the right.
                c.drawRect(left + builder.dividerLeftPadding, top - builder.dividerHeight,
                        right - builder.itemRightPadding, top, dividerPaint);
            }
        }
    }

    public static class Builder {
        private int itemHeight;
        private int itemLeftPadding;
        private int itemRightPadding;
        /**
         * Defaults are a transparent background and divider and black text. Sizes default to 0, so
         * a zero itemHeight reserves no header space.
         */
        private int backgroundColor = Color.TRANSPARENT;
        private int textColor = Color.BLACK;
        private int textSize;
        private int headerCount;
        private int dividerColor = Color.TRANSPARENT;
        private int dividerLeftPadding;
        private int dividerHeight;
        private List<?> dataList;
        private RecyclerView recyclerView;

        public Builder() {
        }

        /**
         * 组标题高度(px)
         */
        public Builder setItemHeight(int itemHeight) {
            this.itemHeight = itemHeight;
            return this;
        }

        public Builder setItemLeftPadding(int itemLeftPadding) {
            this.itemLeftPadding = itemLeftPadding;
            return this;
        }

        public Builder setItemRightPadding(int itemRightPadding) {
            this.itemRightPadding = itemRightPadding;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        /**
         * 组标题文字大小(px)
         */
        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setHeaderCount(int headerCount) {
            this.headerCount = headerCount;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setDividerLeftPadding(int dividerLeftPadding) {
            this.dividerLeftPadding = dividerLeftPadding;
            return this;
        }

        /**
         * 组内分割线高度(px)
         */
        public Builder setDividerHeight(int dividerHeight) {
            this.dividerHeight = dividerHeight;
            return this;
        }

        /**
         * Takes priority over bindRecyclerView. The list is held by reference, so later changes to
         * it show on the next layout pass.
         */
        public Builder setDataList(List<? extends ISectionItem> dataList) {
            this.dataList = dataList;
            return this;
        }

        /**
         * Used only when no data list is set, and only if its adapter is a BaseQuickAdapter.
         */
        public Builder bindRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            return this;
        }

        public SectionItemDecoration build() {
            return new SectionItemDecoration(this);
        }
    }
}
