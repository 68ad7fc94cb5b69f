/*
 * Receives the shared listing loaded after a card click and shows a MortgageCalculatorDialog
 * seeded with that listing's price. It reaches the FragmentManager through the card's context, so
 * the card must have been created with an Activity context.
 */
package com.veltelix.turnkeyagent.Card;

import android.app.Activity;
import android.app.FragmentManager;

import com.veltelix.turnkeyagent.ListingLoader;
import com.veltelix.turnkeyagent.MortgageCalculatorDialog;
import com.veltelix.turnkeyagent.R;
import com.veltelix.turnkeycore.Model.SharedListingInterface;

final class MortgageDialogCallback implements ListingLoader.SharedListingListener {
    private final MortgageCard card;

    @Override
    public final void onSharedListingLoaded(SharedListingInterface sharedListing) {
        // The cast throws ClassCastException if the card's context is not an Activity.
        Activity activity = (Activity) card.getContext();
        FragmentManager fm = activity.getFragmentManager();
        MortgageCalculatorDialog mortgageCalculatorDialog = MortgageCalculatorDialog.newInstance("Mortgage Calculator", sharedListing.getPrice());
        // The fragment currently in frame_container_1 becomes the dialog's target, with request
        // code 10.
        mortgageCalculatorDialog.setTargetFragment(fm.findFragmentById(R.id.frame_container_1), 10);
        // The dialog is shown under the tag "general".
        mortgageCalculatorDialog.show(fm, "general");
    }

    MortgageDialogCallback(MortgageCard card) { this.card = card; }
}
