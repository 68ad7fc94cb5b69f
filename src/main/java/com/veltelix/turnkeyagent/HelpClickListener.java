/*
 * Passes a click on its view to the fragment's showHelpDialog, and keeps only the fragment
 * reference given at construction.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class HelpClickListener implements View.OnClickListener {
    private final MapSearchFilterFragment filterFragment;

    HelpClickListener(MapSearchFilterFragment filterFragment) {
        this.filterFragment = filterFragment;
    }

    @Override
    public final void onClick(View v) {
        this.filterFragment.showHelpDialog();
    }
}
