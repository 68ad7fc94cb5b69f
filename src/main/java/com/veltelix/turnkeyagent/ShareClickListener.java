package com.veltelix.turnkeyagent;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {

    private final HouseSwipeAdapter adapter;

    ShareClickListener(HouseSwipeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing unless the adapter's context is an ActivityAgent. The listing shared is
        // selectedListing at click time.
        if (adapter.context instanceof ActivityAgent) {
            ((ActivityAgent) adapter.context).showHubPicker(new ListingLoader(adapter.selectedListing));
        }
    }
}
