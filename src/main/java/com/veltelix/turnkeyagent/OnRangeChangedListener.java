package com.veltelix.turnkeyagent;

/**
 * Receives the two current values of a range, left then right.
 */
public interface  OnRangeChangedListener {
    public void onRangeChanged(int leftValue, int rightValue);
}
