/*
 * Handles the fridges Yes toggle. Turning it on reveals the spa/hot tub question and the fridge
 * description, clears No and records 1; turning it off hides the description and records 0.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ShowSepticOptionCallback implements OnViewCheckedListener {

    private final PropertyInclusionsFragment owner;

    ShowSepticOptionCallback(PropertyInclusionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(View buttonView, boolean isChecked) {
        if (!isChecked) {
            // Unticking Yes hides its description again and leaves the question unanswered (0).
            this.owner.fridgeDescriptionLabel.setVisibility(View.GONE);
            this.owner.fridgeDescriptionInput.setVisibility(View.GONE);
            this.owner.fridgesChoice = 0;
            return;
        }
        final PropertyInclusionsFragment owner = this.owner;

        // The spa question is revealed here as on No, so either answer moves the form on.
        owner.spaHotTubLabel.setVisibility(View.VISIBLE);
        owner.spaHotTubLayout.setVisibility(View.VISIBLE);

        owner.fridgesNoToggle.setSelected(false);
        owner.fridgeDescriptionLabel.setVisibility(View.VISIBLE);
        owner.fridgeDescriptionInput.setVisibility(View.VISIBLE);
        // 1 is the value NextToOtherInfoListener passes to setFridges for a Yes.
        owner.fridgesChoice = 1;
    }

}
