/*
 * Enables long-press dragging of RecyclerView items up or down and reports the start of each drag,
 * each move and the release to an optional listener. It does not touch any data itself.
 * ItemTouchHelper drives the calls in order: getMovementFlags decides whether a holder may be
 * picked up, and onSelectedChanged fires the start callback and a short vibration. Each accepted
 * onMove leads to onMoved and the listener's onDrag, and clearView ends with onDragRelease.
 * Reordering the backing data is left to whoever listens.
 */
package com.allatro.app.module_journey.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.VibrateUtils;

/**
 * @ClassName: JourneyEventItemTouchCallback
 * @Description: 行程事件 ItemTouchCallback
 */
public class JourneyEventItemTouchCallback extends ItemTouchHelper.Callback {

    /**
     * Optional; every callback checks it for null, so dragging still works when no listener is
     * set.
     */
    private OnItemDragStatusListener onItemDragStatusListener;

    public JourneyEventItemTouchCallback() {
        super();
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Accepting every move makes ItemTouchHelper call onMoved below; no list or adapter change
        // happens here, so the order only changes if the listener's onDrag changes it.
        return true;
    }

    /**
     * Swipe flags are always zero in getMovementFlags, so no swipe reaches this method.
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }

    /**
     * 这里只可以设置拖拽的标识，不可以设置滑动的标识
     *
     * @param recyclerView RecyclerView
     * @param viewHolder   item
     * @return 移动标识
     */
    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        /*拖拽移动标识*/
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        /*不可以拖拽移动*/
        if (viewHolder.getItemViewType() == 819 || viewHolder.getItemViewType() == 273) {
            // Holders of view types 819 and 273 get no drag direction, so they cannot be picked
            // up; the default canDropOver still lets other items be dropped over them.
            dragFlags = 0;
        }
        LogUtils.iTag("JourneyEventItemTouchCallback", "移动标识 : " + dragFlags);
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        // The start callback needs both a drag state and a holder, but the vibration below runs on
        // every selection change, including the switch back to idle when the finger lifts.
        if (onItemDragStatusListener != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            onItemDragStatusListener.onDragStart(viewHolder);
        }
        VibrateUtils.vibrate(50);
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onMoved(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, int fromPos, @NonNull RecyclerView.ViewHolder target, int toPos, int x, int y) {
        // super lets ItemTouchHelper adjust the layout for the drop before the listener is told
        // about the move.
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
        if (onItemDragStatusListener != null) {
            onItemDragStatusListener.onDrag(recyclerView, viewHolder, target);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Runs when the drag interaction and its animation end; super clears the view's temporary
        // translation before onDragRelease fires.
        super.clearView(recyclerView, viewHolder);
        if (onItemDragStatusListener != null) {
            onItemDragStatusListener.onDragRelease();
        }
    }

    public void setOnItemDragStatusListener(OnItemDragStatusListener onItemDragStatusListener) {
        this.onItemDragStatusListener = onItemDragStatusListener;
    }

    /**
     * Item 拖拽时监听
     */
    public interface OnItemDragStatusListener {

        /**
         * 开始拖动 Item
         */
        void onDragStart(@Nullable RecyclerView.ViewHolder origin);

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
         */
        void onDragRelease();
    }
}
