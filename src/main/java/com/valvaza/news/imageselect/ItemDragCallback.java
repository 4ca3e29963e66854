/*
 * Makes the images of an ImageSelectAdapter grid reorder by long press and drag, with no swipe.
 * Each step of a drag goes through onMove, which hands the two positions to the adapter's
 * moveImage. The adapter can turn a step down, so the add-image cell and out-of-range positions
 * never move.
 */
package com.valvaza.news.imageselect;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets the images of an {@link ImageSelectAdapter} grid be reordered by a long press and drag, in
 * every direction; no swipe.
 */
public class ItemDragCallback extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Dragging is allowed in all four directions, as the cells sit in a grid.
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // A swipe flag of 0 turns swiping off, so onSwiped is never reached.
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from,
                          @NonNull RecyclerView.ViewHolder to) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // Returns false, and so leaves the drag where it was, when the grid's adapter is not an
        // ImageSelectAdapter or when moveImage refuses the move.
        return adapter instanceof ImageSelectAdapter
                && ((ImageSelectAdapter) adapter).moveImage(from.getAdapterPosition(), to.getAdapterPosition());
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }
}
