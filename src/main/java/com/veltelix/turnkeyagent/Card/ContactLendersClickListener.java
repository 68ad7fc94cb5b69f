/*
 * Passes the card's current list of checked lenders to its contact handler when the contact button
 * is tapped.
 */
package com.veltelix.turnkeyagent.Card;

import android.view.View;

final class ContactLendersClickListener implements View.OnClickListener
{
    private final SimilarHomesCard card;

    @Override
    public final void onClick(View v)
    {
        card.contactHandler.onProvidersLoaded(card.contactLenders);
    }

    ContactLendersClickListener(SimilarHomesCard card)
    {
        this.card = card;
    }
}
