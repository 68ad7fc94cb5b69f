/*
 * Reads the seven free-text inputs and the choice and checkbox fields that the other listeners
 * keep on PropertyInclusionsFragment. It writes them all into the fragment's shared makeOffer
 * object, then replaces the screen. Values count only as the fields hold them at this click, so a
 * question never answered goes in as whatever its field holds.
 */
package com.veltelix.turnkeyagent;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

/**
 * Next button of the inclusions form. It copies every answer from PropertyInclusionsFragment into
 * its makeOffer model, then opens OfferOtherInfoFragment with that model and the offer's ids.
 */
final class NextToOtherInfoListener implements View.OnClickListener {

    private final PropertyInclusionsFragment owner;

    NextToOtherInfoListener(PropertyInclusionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        final PropertyInclusionsFragment owner = this.owner;

        // Text is read even from inputs hidden with GONE, so text typed before a No answer hid its
        // box is still saved.
        final String addCustomInclusion = owner.addCustomInclusionsInput.getText().toString();
        final String addendaDescription = owner.otherAddendaInput.getText().toString();
        final String moreDetails = owner.moreDetailsInput.getText().toString();
        final String hotTubDescription = owner.spaDescriptionInput.getText().toString();
        final String washerDescription = owner.washerDescriptionInput.getText().toString();
        final String dryerDescription = owner.dryerDescriptionInput.getText().toString();
        final String fridgeDescription = owner.fridgeDescriptionInput.getText().toString();

        // The custom inclusions text goes into the model's other-additional-property slot, and
        // washers, dryers, fridges, spa and custom take the 0/1 choices from the Show and Hide
        // callbacks.
        owner.makeOffer.setStringOtherAdditionalProperty(addCustomInclusion);
        owner.makeOffer.setWashers(owner.washersChoice);
        owner.makeOffer.setDryers(owner.dryersChoice);
        owner.makeOffer.setFridges(owner.fridgesChoice);
        owner.makeOffer.setAboveGroundSpaHotTub(owner.spaHotTubChoice);
        owner.makeOffer.setStringAboveGroundSpaHotTubDescription(hotTubDescription);
        owner.makeOffer.setCustomInclusions(owner.customChoice);
        // Each addendum is sent as its 0/1 field rather than read from its checkbox, so the toggle
        // listeners' fields are the values that count.
        owner.makeOffer.setCheckboxAdditionalClause(owner.additionalClauseChecked);
        owner.makeOffer.setCheckboxBuyerContingency(owner.buyerContingencyChecked);
        owner.makeOffer.setCheckboxWaterWell(owner.waterWellChecked);
        owner.makeOffer.setCheckboxHOA(owner.hoaChecked);
        owner.makeOffer.setCheckboxLeadBasedPaint(owner.leadBasedPaintChecked);
        owner.makeOffer.setCheckboxLoanAssumption(owner.loanAssumptionChecked);
        owner.makeOffer.setCheckboxSellerFinancing(owner.sellerFinancingChecked);
        owner.makeOffer.setCheckboxWasteWaterTreatment(owner.wasteWaterTreatmentChecked);
        owner.makeOffer.setCheckboxShortSale(owner.shortSaleChecked);
        owner.makeOffer.setCheckboxOtherAddenda(owner.otherAddendaChecked);
        owner.makeOffer.setStringOtherAddenda(addendaDescription);
        owner.makeOffer.setStringDetailsOfMoreProperty(moreDetails);
        owner.makeOffer.setStringWasherDesciption(washerDescription);
        owner.makeOffer.setStringDryerDescription(dryerDescription);
        owner.makeOffer.setStringRefrigeratorDescription(fridgeDescription);

        // Starting from a copy of the current arguments carries forward every value this fragment
        // received. The model is stored under "makeoffer", the key OfferOtherInfoFragment reads
        // back with getParcelable.
        final Bundle sendBundle = new Bundle(owner.getArguments());
        sendBundle.putParcelable("makeoffer", owner.makeOffer);

        final Fragment nextFragment = new OfferOtherInfoFragment();
        nextFragment.setArguments(sendBundle);
        // replace swaps the fragment in frame_container_1 and tags the new one "Other
        // Information"; addToBackStack lets Back restore this inclusions screen.
        owner.getFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_container_1, nextFragment, "Other Information")
                .addToBackStack("Inclusions")
                .commit();
    }
}
