package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * This final class is the OnClickListener for the search settings toggle.
 */
final class SearchSettingsToggleListener implements View.OnClickListener {

    /**
     * This is to provide a reference to the expandable toggle over
     * which this listener has been attached.
     */
    private final ViewExpandableSearchSettings settings;

    @Override
    public final void onClick(final View v) {

        final ViewExpandableSearchSettings settings = this.settings;

        // Each click flips the state. The view is refreshed only after the flip, so two clicks
        // return it to where it started.
        settings.expanded = !settings.expanded;

        settings.updateExpansion();

    }

    // Constructor
    SearchSettingsToggleListener(final ViewExpandableSearchSettings settings) {
        this.settings = settings;
    }

}
