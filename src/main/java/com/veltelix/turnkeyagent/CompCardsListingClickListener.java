package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Forwards a tap on the home details card to the fragment, which shows the subject listing's card.
 */
final class CompCardsListingClickListener implements View.OnClickListener {

    private final PriceEstimateFragment2 fragment;
    private final ListingLoader listingController;

    CompCardsListingClickListener(final PriceEstimateFragment2 fragment, final ListingLoader listingController) {
        this.fragment = fragment;
        this.listingController = listingController;
    }

    @Override
    public void onClick(View v) {
        fragment.showListingCard(listingController);
    }
}
