/*
 * Once the shared listing has loaded, opens a CalculatorFragment dialog titled "Investment
 * Calculator", seeded with that listing's price and address and hosted by the card's Activity.
 */
package com.veltelix.turnkeyagent.Card;

import android.app.Activity;
import android.app.FragmentManager;

import com.veltelix.turnkeyagent.CalculatorFragment;
import com.veltelix.turnkeyagent.ListingLoader;
import com.veltelix.turnkeyagent.R;
import com.veltelix.turnkeycore.Model.SharedListingInterface;

final class InvestmentCalculatorCallback implements ListingLoader.SharedListingListener {

    private final InvestmentCard card;

    @Override
    public final void onSharedListingLoaded(SharedListingInterface sharedListingInterface) {
        // The card's context must be an Activity; any other context throws ClassCastException on
        // this cast.
        FragmentManager localFragmentManager = ((Activity) card.getContext()).getFragmentManager();
        CalculatorFragment investmentCF = CalculatorFragment.newInstance("Investment Calculator", sharedListingInterface.getPrice(), sharedListingInterface.getAddress());

        // Whatever fragment currently sits in frame_container_1 becomes the target, with request
        // code 10.
        investmentCF.setTargetFragment(localFragmentManager.findFragmentById(R.id.frame_container_1), 10);
        investmentCF.show(localFragmentManager, "general");
    }

    InvestmentCalculatorCallback(InvestmentCard card) {
        this.card = card;
    }
}
