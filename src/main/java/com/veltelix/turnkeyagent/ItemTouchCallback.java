/*
 * Enables long-press dragging of RecyclerView items in all four directions, with swiping turned
 * off. Each move is forwarded to the listener so the adapter can reorder its data.
 */
package com.veltelix.turnkeyagent;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public final class ItemTouchCallback extends ItemTouchHelper.Callback {
    private final OnRangeChangedListener adapter;

    public ItemTouchCallback(OnRangeChangedListener adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public final boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag in all four directions, no swipe
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Adapter positions are read at move time. Returning true tells ItemTouchHelper the move
        // was applied, so the dragged view continues from the target slot.
        this.adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        viewHolder.getAdapterPosition();
    }
}
