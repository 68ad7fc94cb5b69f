package com.veltelix.turnkeyagent;

import android.support.v7.widget.RecyclerView;

public final class ItemTouchCallback extends android.support.v7.widget.a.a_2.a_3 {
    /**
     * Receives every drag step as a pair of positions.
     */
    private final OnRangeChangedListener adapter;

    public ItemTouchCallback(OnRangeChangedListener adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean c() {
        return true;
    }

    @Override
    public final boolean d() {
        return false;
    }

    @Override
    public final int a() {
        // Drag in all four directions, no swipe
        return b(15, 0);
    }

    @Override
    public final boolean a(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // The listener reorders its own data, and the move is always reported as accepted.
        this.adapter.onRangeChanged(source.d(), target.d());
        return true;
    }

    @Override
    public final void a(RecyclerView.ViewHolder viewHolder) {
        viewHolder.d();
    }
}
