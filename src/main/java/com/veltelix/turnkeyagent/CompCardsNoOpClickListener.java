package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Ignores taps on the search button of the price estimate screen; setting it still makes the button
 * clickable.
 */
final class CompCardsNoOpClickListener implements View.OnClickListener {

    CompCardsNoOpClickListener(final PriceEstimateFragment2 fragment) {
    }

    @Override
    public void onClick(View v) {
    }
}
