/*
 * Supplies the drag rules for a RecyclerView of channels: long-press dragging and swiping are both
 * off, so a drag starts only when code calls startDrag on the owning ItemTouchHelper. Grid layouts
 * may drag in four directions, other layouts only up and down. onMove refuses moves between
 * different view types and moves that touch the locked head of the list, then passes both
 * positions to the adapter when it implements ItemMoveListener. View holders that implement
 * ItemDragStateListener hear when a drag picks them up and when it ends.
 */
package com.valvaza.news.channel.drag;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class ChannelDragCallback extends ItemTouchHelper.Callback {

    /**
     * Number of leading items that stay in place; onMove locks one extra position, so 0 locks only
     * position 0 and 2 locks positions 0 to 2.
     */
    private int fixedItemCount;

    public void setFixedItemCount(int fixedItemCount) {
        this.fixedItemCount = fixedItemCount;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof ItemDragStateListener) {
            ((ItemDragStateListener) viewHolder).onItemClear();
        }
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager || layoutManager instanceof StaggeredGridLayoutManager) {
            dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT
                    | ItemTouchHelper.DOWN;
        } else {//列表
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // A swipe flag of 0 agrees with isItemViewSwipeEnabled returning false.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // Example: with fixedItemCount 2, a source at position 2 fails 2 < 3 and the move is
        // refused.
        if(source.getAdapterPosition() < (fixedItemCount +1)) {
            return false;
        }
        if(target.getAdapterPosition() < (fixedItemCount +1)) {
            return false;
        }
        // If the adapter does not implement ItemMoveListener this still returns true, yet no data
        // is reordered.
        if (recyclerView.getAdapter() instanceof ItemMoveListener) {
            ((ItemMoveListener) recyclerView.getAdapter()).onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only the start of a drag is reported here; the end is reported through clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemDragStateListener) {
                ((ItemDragStateListener) viewHolder).onItemSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }
}
