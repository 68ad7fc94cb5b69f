/*
 * Takes one revenue row out of the fragment when clicked, removing it from both the on-screen
 * layout and the row list so the two stay in step.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class RemoveFirstViewListener implements View.OnClickListener {
    private final RadarSearchInputsFragment fragment;
    /**
     * The row to remove is fixed at construction; the clicked view passed to onClick is not used.
     */
    private final View removedView;

    RemoveFirstViewListener(final RadarSearchInputsFragment fragment, final View removedView) {
        this.fragment = fragment;
        this.removedView = removedView;
    }

    @Override
    public void onClick(final View view) {
        // Removes the row captured at construction from revenueLayout and from revenueRows.
        fragment.revenueLayout.removeView(removedView);
        fragment.revenueRows.remove(removedView);
    }
}
