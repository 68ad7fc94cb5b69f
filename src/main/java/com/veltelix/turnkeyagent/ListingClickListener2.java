/*
 * Click handler for a listing row: it holds the row's adapter, listing id and loaded listing, and
 * on a tap asks the adapter to open that listing in the hub's details overlay.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

import com.veltelix.turnkeycore.Model.Listing;

final class ListingClickListener2 implements View.OnClickListener {
    ListingClickListener2(HubDetailFragment.ListingAdapter adapter, long listingId, Listing listing) {
        this.adapter = adapter;
        this.listingId = listingId;
        this.listing = listing;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.openListing(this.listingId, this.listing);
    }

    private final HubDetailFragment.ListingAdapter adapter;
    private final long listingId;
    private final Listing listing;
}
