/*
 * Handles the washers Yes toggle. When it turns on, the callback reveals the dryers question and
 * the washer description, clears No and records 1; when it turns off, it hides the description and
 * records 0.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ShowFirstOptionCallback implements OnViewCheckedListener {

    private final PropertyInclusionsFragment owner;

    ShowFirstOptionCallback(PropertyInclusionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(View buttonView, boolean isChecked) {
        if (!isChecked) {
            // Unticking Yes hides its description again and leaves the question unanswered (0).
            this.owner.washerDescriptionLabel.setVisibility(View.GONE);
            this.owner.washerDescriptionInput.setVisibility(View.GONE);
            this.owner.washersChoice = 0;
            return;
        }
        // The dryers question is revealed here as on No, so either answer lets the form move on to
        // dryers.
        final PropertyInclusionsFragment owner = this.owner;
        owner.dryersLabel.setVisibility(View.VISIBLE);
        owner.dryersLayout.setVisibility(View.VISIBLE);
        owner.washerDescriptionLabel.setVisibility(View.VISIBLE);
        owner.washerDescriptionInput.setVisibility(View.VISIBLE);
        owner.washersNoToggle.setSelected(false);
        // 1 is the value NextToOtherInfoListener passes to setWashers for a Yes.
        owner.washersChoice = 1;
    }
}
