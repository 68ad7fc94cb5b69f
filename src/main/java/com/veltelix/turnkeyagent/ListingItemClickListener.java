/*
 * Handles a tap on a listing row by reading the listing at the row's bound position and passing it
 * to the adapter's listener.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ListingItemClickListener implements View.OnClickListener {
    private final int position;
    private final ListingAdapter owner;

    ListingItemClickListener(ListingAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        owner.listener.onListingClick(owner.listings.get(position));
    }
}
