/*
 * Forwards a click on its view to openListingDetails of the ListingDetailFragment given at
 * construction.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ListingDetailClickListener implements View.OnClickListener {

    ListingDetailClickListener(
            final ListingDetailFragment fragment) {
        this.fragment = fragment;
    }

    private final ListingDetailFragment fragment;

    @Override
    public final void onClick(final View view) {
        fragment.openListingDetails();
    }

}
