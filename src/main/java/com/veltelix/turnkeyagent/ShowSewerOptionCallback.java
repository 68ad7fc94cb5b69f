/*
 * Handles the dryers Yes toggle. Turning it on reveals the fridges question and the dryer
 * description, clears No and records 1; turning it off hides the description and records 0.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ShowSewerOptionCallback implements OnViewCheckedListener {

    private final PropertyInclusionsFragment owner;

    ShowSewerOptionCallback(PropertyInclusionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(View buttonView, boolean isChecked) {
        if (!isChecked) {
            // Unticking Yes hides its description again and leaves the question unanswered (0).
            this.owner.dryerDescriptionLabel.setVisibility(View.GONE);
            this.owner.dryerDescriptionInput.setVisibility(View.GONE);
            this.owner.dryersChoice = 0;
            return;
        }
        final PropertyInclusionsFragment owner = this.owner;
        // The fridges question is revealed here as on No, so either answer moves the form on.
        owner.fridgesLabel.setVisibility(View.VISIBLE);
        owner.fridgesLayout.setVisibility(View.VISIBLE);
        owner.dryerDescriptionLabel.setVisibility(View.VISIBLE);
        owner.dryerDescriptionInput.setVisibility(View.VISIBLE);
        owner.dryerNoToggle.setSelected(false);
        // 1 is the value NextToOtherInfoListener passes to setDryers for a Yes.
        owner.dryersChoice = 1;
    }
}
