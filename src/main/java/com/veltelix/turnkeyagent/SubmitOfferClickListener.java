/*
 * Reads eleven text fields and two choice values from the OfferOtherInfoFragment form, writes all
 * thirteen into the form's offer model, then opens ReviewOfferFragment in the main container. The
 * review screen receives a copy of the form's arguments with the model added under "makeoffer",
 * and its onCreateView reads the checkbox states and notes from that key.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;

/**
 * Copies the Other Information form into the shared offer model, then shows the review screen with
 * that model and the offer's ids as its arguments.
 */
final class SubmitOfferClickListener implements View.OnClickListener {
    private final OfferOtherInfoFragment form;

    @Override
    public final void onClick(View view) {
        String lBP;
        String riskA;
        String buyW;
        String sewer;
        String addTerms;
        String sigOfBuyer;
        String buyerSignatureDate;
        String buyerSignatureNamePrinted;
        String buyerAddress;
        String stringPost1978;
        String stringPriorTo1978;

        // Text is copied exactly as entered; empty fields become empty strings, with no checks.
        lBP = form.lbpDaysField.getText().toString();
        riskA = form.riskAssessmentDaysField.getText().toString();
        buyW = form.buyerNotRelyingVerbalField.getText().toString();
        sewer = form.sewerConnectionField.getText().toString();
        addTerms = form.additionalTermsField.getText().toString();
        sigOfBuyer = form.buyerSignatureField.getText().toString();
        buyerSignatureDate = form.signatureDateField.getText().toString();
        buyerSignatureNamePrinted = form.printedNameField.getText().toString();
        buyerAddress = form.buyerAddressField.getText().toString();
        stringPriorTo1978 = form.priorTo1978Field.getText().toString();
        stringPost1978 = form.after1978Field.getText().toString();

        // The model is filled before it goes into the bundle, so the review step receives the
        // updated values.
        form.offer.setlBPPrior(form.lbpPriorChoice);
        form.offer.setOnSiteWasteWater(form.wastewaterChoice);
        form.offer.setStringSellerLeadBasedPaintDays(lBP);
        form.offer.setStringRiskAssessmentDays(riskA);
        form.offer.setStringBuyWarranties(buyW);
        form.offer.setStringSewerConnectionMaterial(sewer);
        form.offer.setStringAdditionalTermsAndConditionsAgent(addTerms);
        form.offer.setStringFinalAgreementBuyerSignature(sigOfBuyer);
        form.offer.setStringFinalAgreementBuyerSignatureNamePrinted(buyerSignatureNamePrinted);
        form.offer.setStringBuyerSignatureDate(buyerSignatureDate);
        form.offer.setStringFinalAgreementBuyerAddress(buyerAddress);
        form.offer.setStringPost1978LBP(stringPost1978);
        form.offer.setStringPriorTo1978LBP(stringPriorTo1978);

        // Copying the form's arguments carries their other keys on to the review step, which
        // copies them again for the send step.
        Bundle bundleOffer = new Bundle(form.getArguments());

        bundleOffer.putParcelable("makeoffer", form.offer);

        ReviewOfferFragment fragment = new ReviewOfferFragment();
        fragment.setArguments(bundleOffer);

        FragmentManager fragmentManager = form.getFragmentManager();
        // The back stack entry "Other Information" lets back return to this form.
        fragmentManager.beginTransaction()
                .replace(R.id.frame_container_1, fragment, "Review Offer")
                .addToBackStack("Other Information")
                .commit();
    }

    SubmitOfferClickListener(OfferOtherInfoFragment form) {
        this.form = form;
    }
}
