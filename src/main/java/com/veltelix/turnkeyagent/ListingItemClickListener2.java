/*
 * Routes a tap on a row of the listings ListView to MyListingsFragment.openListing, which opens
 * the detail screen for that row.
 */
package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.AdapterView;

final class ListingItemClickListener2 implements AdapterView.OnItemClickListener {

    private final MyListingsFragment listingsFragment;

    ListingItemClickListener2(
            final MyListingsFragment listingsFragment) {
        this.listingsFragment = listingsFragment;
    }

    @Override
    public final void onItemClick(
            final AdapterView<?> parent,
            final View view,
            final int position,
            final long id) {
        // position indexes straight into the fragment's listings, which back the adapter's rows
        // one to one.
        this.listingsFragment.openListing(position);
    }

}
