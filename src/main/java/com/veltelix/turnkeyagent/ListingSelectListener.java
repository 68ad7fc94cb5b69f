/*
 * Opens ListingEditFragment for a tapped listing. The listing's id goes into the arguments as
 * "listingID" and its address as "propertyAddress", and the fragment replaces frame_container_1
 * without a back-stack entry.
 */
package com.veltelix.turnkeyagent;

import android.app.Fragment;
import android.os.Bundle;

final class ListingSelectListener implements ListingAdapter.ListingClickListener {
    private final AgentDashboardFragment owner;

    @Override
    public void onListingClick(final AgentDashboardFragment.ListingItem listingItem) {
        final Fragment listingDetailF = new ListingEditFragment();
        Bundle args = new Bundle();
        args.putLong("listingID", listingItem.listingId);
        args.putString("propertyAddress", listingItem.address);
        listingDetailF.setArguments(args);
        owner.getFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_container_1, listingDetailF)
                .commit();
    }

    ListingSelectListener(final AgentDashboardFragment owner) {
        this.owner = owner;
    }
}
