/*
 * Handles the No answer for fridges: it reveals the spa/hot tub question, clears the fridges Yes
 * toggle and hides the fridge description.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class HideSepticOptionCallback implements OnViewCheckedListener {

    private final PropertyInclusionsFragment owner;

    HideSepticOptionCallback(PropertyInclusionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(View buttonView, boolean isChecked) {
        final PropertyInclusionsFragment owner = this.owner;
        owner.spaHotTubLabel.setVisibility(View.VISIBLE);
        owner.spaHotTubLayout.setVisibility(View.VISIBLE);
        owner.fridgesYesToggle.setSelected(false);
        owner.fridgeDescriptionLabel.setVisibility(View.GONE);
        owner.fridgeDescriptionInput.setVisibility(View.GONE);
        // This body ignores isChecked; 0 is also what ShowSepticOptionCallback leaves when Yes is
        // unticked, so both reach setFridges as 0.
        owner.fridgesChoice = 0;
    }
}
