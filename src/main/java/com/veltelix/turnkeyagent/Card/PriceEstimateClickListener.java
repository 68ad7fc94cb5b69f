/*
 * Taps on the price-estimate row replace the fragment in frame_container_1 with a new
 * PriceEstimateFragment2 built from the ListingLoader and tagged "Price Estimate".
 */
package com.veltelix.turnkeyagent.Card;

import android.app.Activity;
import android.view.View;

import com.veltelix.turnkeyagent.ListingLoader;
import com.veltelix.turnkeyagent.PriceEstimateFragment2;
import com.veltelix.turnkeyagent.R;

final class PriceEstimateClickListener implements View.OnClickListener {

    private final InvestmentCard card;
    private final ListingLoader estimateHost;

    @Override
    public final void onClick(View view) {
        // The transaction below is not added to the back stack, so pressing Back does not restore
        // the replaced fragment; the cast needs the card's context to be an Activity.
        PriceEstimateFragment2 priceEstimateFragment = PriceEstimateFragment2.newInstance(estimateHost);

        ((Activity) card.getContext()).getFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_container_1, priceEstimateFragment, "Price Estimate")
                .commit();
    }

    PriceEstimateClickListener(InvestmentCard card, ListingLoader estimateHost) {
        this.card = card;
        this.estimateHost = estimateHost;
    }
}
