/*
 * Opens the mortgage calculator dialog on a click by asking the ListingLoader for the shared
 * listing and passing a MortgageDialogCallback tied to the card.
 */
package com.veltelix.turnkeyagent.Card;

import android.view.View;

import com.veltelix.turnkeyagent.ListingLoader;

final class MortgageClickListener implements View.OnClickListener {
    private final MortgageCard card;
    private final ListingLoader provider;

    @Override
    public final void onClick(View v) {
        // A new callback is made per click, each holding the card so it can reach its context.
        provider.loadSharedListing(card.getContext(), new MortgageDialogCallback(card));
    }

    MortgageClickListener(MortgageCard card, ListingLoader provider) {
        this.card = card;
        this.provider = provider;
    }
}
