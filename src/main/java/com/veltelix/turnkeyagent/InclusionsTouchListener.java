/*
 * Reveals the more-details label and text entry on PropertyInclusionsFragment when the bound view
 * is touched.
 */
package com.veltelix.turnkeyagent;

import android.view.MotionEvent;
import android.view.View;

final class InclusionsTouchListener implements View.OnTouchListener {

    private final PropertyInclusionsFragment owner;

    InclusionsTouchListener(PropertyInclusionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        final PropertyInclusionsFragment owner = this.owner;

        owner.moreDetailsInput.setVisibility(View.VISIBLE);
        owner.moreDetailsLabel.setVisibility(View.VISIBLE);

        // Returning false leaves the touch unconsumed, so the view's normal touch handling still
        // runs.
        return false;
    }
}
