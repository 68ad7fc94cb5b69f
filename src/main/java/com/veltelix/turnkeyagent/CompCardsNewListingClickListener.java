package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Opens the new listing form in place of the price estimate screen.
 */
final class CompCardsNewListingClickListener implements View.OnClickListener {

    private final PriceEstimateFragment2 fragment;

    CompCardsNewListingClickListener(final PriceEstimateFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_container_1, new NewListingFragment())
                .commit();
    }
}
