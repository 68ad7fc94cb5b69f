package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Opens the hub picker for whatever selectedListing holds at click time; the adapter's context
 * must be an ActivityAgent.
 */
final class DetailClickListener implements View.OnClickListener {

    private final PropertyClusterAdapter owner;

    DetailClickListener(PropertyClusterAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        ((ActivityAgent) owner.context).showHubPicker(new ListingLoader(owner.selectedListing));
    }

}
