/*
 * Lets a user long-press and drag the day entries of a DayJourneyListAdapter up or down, swapping
 * them in the adapter's list as they pass each other. getMovementFlags captures the adapter and
 * its list, which onMove then edits. ItemTouchHelper asks for the flags before a drag starts, so
 * both are set by the time a move happens. While a drag is active, the SmartRefreshLayout's
 * pull-to-refresh is turned off and later restored, and an optional listener hears each move and
 * the release.
 */
package com.allatro.app.module_journey.utils;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.talrario.lib_project_common.model.DayJourneyEntity;
import com.blankj.utilcode.util.VibrateUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.allatro.app.module_journey.adapter.DayJourneyListAdapter;

import java.util.Collections;
import java.util.List;

/**
 * @ClassName: JourneyItemTouchCallback
 * @Description: 自定义实现 ItemTouchHelper.Callback 接口 实现 Item 拖拽
 */
public class JourneyItemTouchCallback extends ItemTouchHelper.Callback {

    private final String TAG = getClass().getSimpleName();

    /**
     * Both this and data are filled by getMovementFlags; onMove swaps entries in data and then
     * tells this adapter about the move.
     */
    private DayJourneyListAdapter adapter;
    private List<DayJourneyEntity> data;
    private SmartRefreshLayout srlRefresh;
    private OnItemDragStatusListener onItemDragStatusListener;

    public JourneyItemTouchCallback(@NonNull SmartRefreshLayout srlRefresh) {
        this.srlRefresh = srlRefresh;
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        // A swipe state matches neither case and leaves refresh as it is; swiping is disabled by
        // the zero swipe flags anyway.
        super.onSelectedChanged(viewHolder, actionState);
        if (srlRefresh == null) {
            return;
        }
        switch (actionState) {
            case ItemTouchHelper.ACTION_STATE_DRAG:
                // 进入拖拽
                srlRefresh.setEnableRefresh(false);
                VibrateUtils.vibrate(50);
                break;
            case ItemTouchHelper.ACTION_STATE_IDLE:
                // 结束拖拽
                srlRefresh.setEnableRefresh(true);
                break;
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        Log.d(TAG, "Item 正在被移动");
        if (onItemDragStatusListener != null) {
            // The listener hears every candidate move, even one the range check below rejects.
            onItemDragStatusListener.onDrag(recyclerView, viewHolder, target);
        }
        int fromPos = viewHolder.getAdapterPosition();
        int toPos = target.getAdapterPosition();
        // getAdapterPosition gives -1 while a holder's position is unknown; rejecting such a move
        // keeps data.get in range and leaves the list unchanged.
        if (fromPos < 0 || fromPos >= data.size() || toPos < 0 || toPos >= data.size()) {
            return false;
        } else {
            DayJourneyEntity origin = data.get(fromPos);
            DayJourneyEntity moved = data.get(toPos);
            /*设置同步排序 date_code*/
            String cachedDateCode = origin.getDate_code();
            // date_code and date stay with the position, not the item. For example, with A (date
            // 1) at 0 and B (date 2) at 1, dragging A down gives A date 2 and B date 1. After the
            // swap, position 0 holds B with date 1 and position 1 holds A with date 2.
            origin.setDate_code(moved.getDate_code());
            moved.setDate_code(cachedDateCode);
            /*设置同步排序 date*/
            int cachedDate = origin.getDate();
            origin.setDate(moved.getDate());
            moved.setDate(cachedDate);
            // The list is swapped before notifyItemMoved, so the adapter's positions already match
            // the data when it rebinds.
            Collections.swap(data, fromPos, toPos);
            adapter.notifyItemMoved(fromPos, toPos);
            // Returning true makes ItemTouchHelper treat the dragged holder as now being at toPos
            // and keep dragging from there.
            return true;
        }
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Called once the drag and its animation have finished; super resets the view before
        // onRelease is sent.
        super.clearView(recyclerView, viewHolder);
        if (onItemDragStatusListener != null) {
            onItemDragStatusListener.onRelease(recyclerView, viewHolder);
        }
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Only a DayJourneyListAdapter updates the cached adapter and list; this runs on every
        // flags query, so a replaced adapter is picked up before the next drag.
        if (recyclerView.getAdapter() instanceof DayJourneyListAdapter) {
            Log.d(TAG, "获取RecyclerView 的 Adapter 成功");
            adapter = (DayJourneyListAdapter) recyclerView.getAdapter();
            data = adapter.getData();
        }
        // Swipe flags of 0 mean no item can be swiped, so onSwiped stays empty.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    public void setOnItemDragStatusListener(OnItemDragStatusListener onItemDragStatusListener) {
        this.onItemDragStatusListener = onItemDragStatusListener;
    }

    /**
     * Item 拖拽时监听
     */
    public interface OnItemDragStatusListener {

        /**
         * 拖动中
         *
         * @param recyclerView RecyclerView
         * @param origin       被拖动的 Item
         * @param target       拖动到目标位置的  Item
         */
        void onDrag(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder origin, @NonNull RecyclerView.ViewHolder target);

        /**
         * 拖动释放时
         *
         * @param recyclerView RecyclerView
         * @param viewHolder   ViewHolder 已经被释放的 Item
         */
        void onRelease(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder);
    }
}
