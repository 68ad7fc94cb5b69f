package com.veltelix.turnkeyagent;

import android.view.View;

import com.veltelix.turnkeycore.Model.MapResponse;

/**
 * Opens the hub picker for the listing of the row it was bound with; the adapter's context must be
 * an ActivityAgent.
 */
final class DetailClickListener implements View.OnClickListener {

    private final PropertyClusterAdapter owner;
    private final MapResponse listing;

    DetailClickListener(PropertyClusterAdapter owner, MapResponse listing) {
        this.owner = owner;
        this.listing = listing;
    }

    @Override
    public final void onClick(View v) {
        ((ActivityAgent) owner.context).showHubPicker(new ListingLoader(listing));
    }

}
