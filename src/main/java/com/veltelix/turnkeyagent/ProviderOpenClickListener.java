package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Click listener that has the activity load the listing of a map marker item.
 *
 */

final class ProviderOpenClickListener implements View.OnClickListener {
    private final RadarAdapter host;
    private final MapMarkerItem item;

    ProviderOpenClickListener(RadarAdapter host, MapMarkerItem item)
    {
        this.host = host;
        this.item = item;
    }

    @Override
    public final void onClick(View view)
    {
        // Works only when the adapter's context is an ActivityAgent; any other context throws
        // ClassCastException on click.
        ActivityAgent activity = (ActivityAgent) host.context;
        // Only the listing id is passed on, captured when this listener was built.
        ListingLoader callback = new ListingLoader(item.details.listingId);
        activity.showHubPicker(callback);
    }
}
