/*
 * Runnable posted by scrollToTopListener that moves the master scroll view to the top. fullScroll
 * jumps first, then smoothScrollTo(0, 0) settles it at the exact origin.
 */
package com.veltelix.turnkeyagent;

import android.widget.ScrollView;

final class ScrollToTopRunnable implements Runnable {
    private final SavedListingFragment owner;
    ScrollToTopRunnable(SavedListingFragment owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        SavedListingFragment frag = owner;
        frag.masterScrollView.fullScroll(ScrollView.FOCUS_UP);
        frag.masterScrollView.smoothScrollTo(0,0);
    }
}
