/*
 * Passes a click on the view it is attached to straight to the fragment's applyFilter, and keeps
 * no state of its own.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ApplyFilterClickListener implements View.OnClickListener {
    private final MapSearchFilterFragment filterFragment;

    ApplyFilterClickListener(MapSearchFilterFragment filterFragment) {
        this.filterFragment = filterFragment;
    }

    @Override
    public final void onClick(View v) {
        this.filterFragment.applyFilter();
    }
}
