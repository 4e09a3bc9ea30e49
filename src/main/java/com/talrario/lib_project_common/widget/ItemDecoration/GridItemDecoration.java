/*
 * Splits one horizontal spacing value across the columns of a grid, so that each item's left and
 * right insets depend on its column, and gives every item the same top and bottom insets. The
 * Builder collects the values. build() passes the builder itself to the decoration, which reads
 * its fields again on every offset pass.
 */
package com.talrario.lib_project_common.widget.ItemDecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration
{
    private Builder builder;

    private GridItemDecoration(Builder builder)
    {
        this.builder = builder;
    }


    @Override public void getItemOffsets(
            @NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state)
    {
        super.getItemOffsets(outRect, view, parent, state);

        // The column is the adapter position modulo space_count. space_count must be set to a
        // nonzero value before items are laid out, because it is used as a divisor here.
        int index = parent.getChildAdapterPosition(view) % builder.space_count;

        // With space 30 and 3 columns, column 0 gets left 0 and right 20, column 1 gets 10 and 10,
        // and column 2 gets 20 and 0. Each item then loses 20 pixels, and each gap between
        // neighbours sums to 30.
        outRect.left = builder.space * index / builder.space_count;
        outRect.right = builder.space - ((index + 1) * builder.space / builder.space_count);
        outRect.top = builder.space_top;
        outRect.bottom = builder.space_bot;
    }

    public static class Builder
    {
        int space;
        int space_top;
        int space_bot;
        int space_count;

        public Builder setSpace(int space)
        {
            this.space = space;
            return this;
        }

        public Builder setSpace_top(int space_top)
        {
            this.space_top = space_top;
            return this;
        }

        public Builder setSpace_bot(int space_bot)
        {
            this.space_bot = space_bot;
            return this;
        }

        public Builder setSpace_count(int space_count)
        {
            this.space_count = space_count;
            return this;
        }

        public GridItemDecoration build()
        {
            return new GridItemDecoration(this);
        }
    }
}
