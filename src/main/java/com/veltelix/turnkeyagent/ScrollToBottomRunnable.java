/*
 * Runnable that scrolls the fragment's master scroll view fully down. scrollToBottomListener posts
 * it to that view's queue.
 */
package com.veltelix.turnkeyagent;

import android.widget.ScrollView;

final class ScrollToBottomRunnable implements Runnable {
    private final SavedListingFragment owner;
    ScrollToBottomRunnable(SavedListingFragment owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.masterScrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
