/*
 * Keeps a list of DayJourneyDetailEntity handed over through attachData for use as a RecyclerView
 * decoration. Both decoration hooks defer to the base ItemDecoration, which leaves item offsets at
 * zero and draws nothing.
 */
package com.allatro.app.module_journey.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talrario.lib_project_common.model.DayJourneyDetailEntity;

import java.util.List;

/**
 * @ClassName: CityNameDecoration
 * @Description: TODO 城市名装饰类
 */
public class CityNameDecoration extends RecyclerView.ItemDecoration {

    /**
     * Stored by reference; the list passed to attachData is kept, not copied.
     */
    private List<DayJourneyDetailEntity> mData;

    public void attachData(List<DayJourneyDetailEntity> data) {
        mData = data;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }
}
