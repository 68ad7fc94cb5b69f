package com.veltelix.turnkeyagent;

import android.view.View;

import com.veltelix.turnkeycore.Model.MapResponse;

final class ShareClickListener implements View.OnClickListener {

    private final HouseSwipeAdapter adapter;
    private final MapResponse listing;

    ShareClickListener(HouseSwipeAdapter adapter, MapResponse listing) {
        this.adapter = adapter;
        this.listing = listing;
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing unless the adapter's context is an ActivityAgent. The listing shared is
        // the card's own, captured at bind.
        if (adapter.context instanceof ActivityAgent) {
            ((ActivityAgent) adapter.context).showHubPicker(new ListingLoader(listing));
        }
    }
}
