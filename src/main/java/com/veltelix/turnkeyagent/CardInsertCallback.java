/*
 * Undoes the last swipe: puts lastRemovedCard back on top of the adapter, clears the stack's
 * laid-out views so they rebuild from the adapter, and lowers the fragment's swipe count.
 */
package com.veltelix.turnkeyagent;

final class CardInsertCallback implements Refreshable {

    private final HouseSwipeFragment fragment;

    @Override
    public void perform() {
        final HouseSwipeFragment fragment = this.fragment;
        // put the swipe back on the stack to show
        if (fragment.lastRemovedCard != null) {
            // Position 0 is the top of the stack, the same index removeFirstObjectInAdapter takes
            // cards from.
            fragment.cardAdapter.insert(fragment.lastRemovedCard, 0);
            fragment.cardStackView.removeAllViewsInLayout();
            fragment.cardAdapter.notifyDataSetChanged();

            fragment.swipeCount--;
        }
    }

    CardInsertCallback(HouseSwipeFragment fragment) {
        this.fragment = fragment;
    }
}
