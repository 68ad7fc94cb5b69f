/*
 * Shared, stateless click listener whose click calls an empty method. It is given to the hidden
 * make-offer button on the listing card.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Click listener that does nothing
 */
final class NoOpClickListener implements View.OnClickListener {
    static final View.OnClickListener noOpListener = new NoOpClickListener();
    private NoOpClickListener() {
    }
    @Override public void onClick(View view) {
        SavedListingFragment.noOp();
    }
}
