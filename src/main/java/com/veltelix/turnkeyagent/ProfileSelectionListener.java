/*
 * Routes a tapped contact row to its detail screen. Row type 0 opens BuyerDetailFragment with the
 * buyer info, and any other type opens SellerDetailFragment with the seller info. Both replace
 * frame_container_1 without a back-stack entry.
 */
package com.veltelix.turnkeyagent;

import android.os.Bundle;

final class ProfileSelectionListener implements ContactListAdapter.ContactSelectListener {
    private final AgentDashboardFragment owner;

    @Override
    public void onContactSelected(final AgentDashboardFragment.ContactRow contactRow) {
        if (contactRow.rowType == 0) {
            final BuyerDetailFragment fragment = new BuyerDetailFragment();
            Bundle args = new Bundle();
            // For buyers, "clientID" holds the buyer's clientId; for sellers, the same key carries
            // the seller's trackerId.
            args.putLong("clientID", contactRow.buyerInfo.clientId);
            args.putSerializable("buyerDetails", contactRow.buyerInfo);
            fragment.setArguments(args);
            owner.getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_container_1, fragment)
                    .commit();
        } else {
            // Any non-zero rowType lands here, so the row's sellerInfo must be set.
            final SellerDetailFragment fragment = new SellerDetailFragment();
            Bundle args = new Bundle();
            args.putLong("clientID", contactRow.sellerInfo.trackerId);
            args.putSerializable("sellerDetails", contactRow.sellerInfo);
            fragment.setArguments(args);
            owner.getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_container_1, fragment)
                    .commit();
        }
    }

    ProfileSelectionListener(final AgentDashboardFragment buyerSellerNavigator) {
        this.owner = buyerSellerNavigator;
    }
}
