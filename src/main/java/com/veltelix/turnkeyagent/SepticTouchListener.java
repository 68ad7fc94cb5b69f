/*
 * Reveals the spa/hot tub question, both label and layout, on PropertyInclusionsFragment when the
 * bound view is touched.
 */
package com.veltelix.turnkeyagent;

import android.view.MotionEvent;
import android.view.View;

final class SepticTouchListener implements View.OnTouchListener {

    private final PropertyInclusionsFragment owner;

    SepticTouchListener(PropertyInclusionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        final PropertyInclusionsFragment owner = this.owner;

        owner.spaHotTubLabel.setVisibility(View.VISIBLE);
        owner.spaHotTubLayout.setVisibility(View.VISIBLE);

        // Returning false leaves the touch unconsumed, so the view's normal touch handling still
        // runs.
        return false;
    }
}
