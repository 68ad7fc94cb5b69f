/*
 * Sends each click to the owning MakeOfferBuyerInfoFragment's saveOffer; which view was clicked
 * does not matter.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ScrollToggleClickListener implements View.OnClickListener {

    private final MakeOfferBuyerInfoFragment owner;

    ScrollToggleClickListener(MakeOfferBuyerInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.saveOffer();
    }

}
