package com.veltelix.turnkeyagent;

import android.view.MotionEvent;
import android.view.View;

/**
 * Reveals the custom inclusions question, both label and layout, on PropertyInclusionsFragment
 * when the bound view is touched.
 */
final class SpaTouchListener implements View.OnTouchListener {

    private final PropertyInclusionsFragment owner;

    SpaTouchListener(PropertyInclusionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        final PropertyInclusionsFragment owner = this.owner;

        owner.customInclusionsLabel.setVisibility(View.VISIBLE);
        owner.customInclusionsLayout.setVisibility(View.VISIBLE);

        // Returning false leaves the touch unconsumed, so the view's normal touch handling still
        // runs.
        return false;
    }


}
