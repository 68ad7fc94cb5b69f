/*
 * Tap handler for the calculator row: asks the ListingLoader to load the shared listing with the
 * card's context, handing the result to a new InvestmentCalculatorCallback that opens the
 * calculator dialog.
 */
package com.veltelix.turnkeyagent.Card;

import android.view.View;

import com.veltelix.turnkeyagent.ListingLoader;

final class InvestmentCalculatorClickListener implements View.OnClickListener {
    private final InvestmentCard card;
    private final ListingLoader calculatorHost;

    @Override
    public final void onClick(View view) {
        calculatorHost.loadSharedListing(this.card.getContext(), new InvestmentCalculatorCallback(card));
    }

    InvestmentCalculatorClickListener(InvestmentCard card, ListingLoader calculatorHost) {
        this.card = card;
        this.calculatorHost = calculatorHost;
    }
}
