/*
 * Opens the offer flow. On click it builds MakeOfferBuyerInfoFragment from the stored listing,
 * offer and progress ids, the owner's buyer client id and tracker, and the offer entity's
 * PropertyOffer. It then replaces frame_container_1 through the activity's fragment manager.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.PropertyOffer;

final class OpenOfferClickListener implements View.OnClickListener {
    private final BuyerDetailFragment owner;
    private final long listingId;
    private final Long offerId;
    private final Long buyerProgressId;
    private final Entity offer;

    @Override
    public void onClick(final View view) {
        // getValue() must return a PropertyOffer, or the cast throws. offerId and buyerProgressId
        // are boxed and may be null.
        final MakeOfferBuyerInfoFragment fragment = MakeOfferBuyerInfoFragment.newInstance(listingId, offerId, owner.buyerDetails.clientId, buyerProgressId, owner.buyerDetails.tracker, (PropertyOffer) offer.getValue());
        // buyerDetails and getActivity() are read at click time, and getActivity() is null once
        // the owner is detached, so the click must come while the owner is attached.
        owner.getActivity().getFragmentManager().beginTransaction().replace(R.id.frame_container_1, fragment).commit();
    }

    OpenOfferClickListener(final BuyerDetailFragment offerListHolder, final long listingId, final Long offerId, final Long buyerProgressId, final Entity offer) {
        this.owner = offerListHolder;
        this.listingId = listingId;
        this.offerId = offerId;
        this.buyerProgressId = buyerProgressId;
        this.offer = offer;
    }
}
