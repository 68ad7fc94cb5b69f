package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Forwards a tap on the create-report button to the fragment, which captures the cards and opens
 * the report screen.
 */
final class CompCardsBackClickListener implements View.OnClickListener {

    private final PriceEstimateFragment2 fragment;

    CompCardsBackClickListener(final PriceEstimateFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showCreateReports();
    }
}
