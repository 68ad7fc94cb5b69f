/*
 * Reveals the dryers question, both label and layout, on PropertyInclusionsFragment when the bound
 * view is touched.
 */
package com.veltelix.turnkeyagent;

import android.view.MotionEvent;
import android.view.View;

final class FirstOptionTouchListener implements View.OnTouchListener {

    private final PropertyInclusionsFragment owner;

    FirstOptionTouchListener(PropertyInclusionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        final PropertyInclusionsFragment owner = this.owner;

        owner.dryersLabel.setVisibility(View.VISIBLE);
        owner.dryersLayout.setVisibility(View.VISIBLE);

        // Returning false leaves the touch unconsumed, so the view's normal touch handling still
        // runs.
        return false;
    }
}
