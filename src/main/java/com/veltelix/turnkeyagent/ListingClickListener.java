/*
 * Row click handler for PropertyClusterAdapter. It hands the ListingMarker at its bound position,
 * not the MapResponse inside it, to the adapter's ListingSelectListener.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ListingClickListener implements View.OnClickListener {

    private final PropertyClusterAdapter adapter;
    private final int position;

    ListingClickListener(PropertyClusterAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        adapter.listener
                .onListingSelected(adapter.listings.get(position));
    }

}
