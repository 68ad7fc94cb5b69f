/*
 * Forwards a click on the listing's cover photo to ListingDetailFragment.openListingUpdate, which
 * slides the preview screen in over the stats.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ListingImageClickListener implements View.OnClickListener {
    private final ListingDetailFragment listingStatsFragment;

    @Override
    public final void onClick(View view) {
        this.listingStatsFragment.openListingUpdate();
    }

    ListingImageClickListener(ListingDetailFragment listingStatsFragment) {
        this.listingStatsFragment = listingStatsFragment;
    }
}
