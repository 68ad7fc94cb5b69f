package com.veltelix.turnkeyagent;

import android.view.View;

import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.PropertyOffer;

/**
 * Opens the offer form for one offer row, with ids captured when the row was bound.
 */
final class OpenOfferClickListener implements View.OnClickListener {
    private final BuyerDetailFragment owner;
    /**
     * The fields hold the constructor's buyerId in clientId and sellerId in listingId.
     */
    private final long clientId;
    private final Long listingId;
    private final Long propertyId;
    private final Entity offer;

    @Override
    public void onClick(final View view) {
        final BuyerDetailFragment z = this.owner;
        final long buyerId = this.clientId;
        final Long sellerId = this.listingId;
        final Long propertyId = this.propertyId;
        final Entity offer = this.offer;
        // getValue() must return a PropertyOffer, or the cast throws. sellerId and propertyId are
        // boxed and may be null.
        final MakeOfferBuyerInfoFragment fragment = MakeOfferBuyerInfoFragment.newInstance(buyerId, sellerId, z.buyerDetails.serial, propertyId, z.buyerDetails.tracker, (PropertyOffer) offer.getValue());
        z.getActivity().getFragmentManager().beginTransaction().replace(R.id.frame_container_1, fragment).commit();
    }

    OpenOfferClickListener(final BuyerDetailFragment offerListHolder, final long buyerId, final Long sellerId, final Long propertyId, final Entity offer) {
        this.owner = offerListHolder;
        this.clientId = buyerId;
        this.listingId = sellerId;
        this.propertyId = propertyId;
        this.offer = offer;
    }
}
