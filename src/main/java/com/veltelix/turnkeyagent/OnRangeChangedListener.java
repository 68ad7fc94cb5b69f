package com.veltelix.turnkeyagent;

/**
 * Receives a dragged item's move, from its old position to its new one.
 */
public interface  OnRangeChangedListener {
    public void onItemMove(int fromPosition, int toPosition);
}
