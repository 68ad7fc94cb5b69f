/*
 * Handles the No answer for washers: it keeps the dryers question visible, hides the washer
 * description and clears the Yes toggle.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class HideFirstOptionCallback implements OnViewCheckedListener {

    private final PropertyInclusionsFragment owner;

    HideFirstOptionCallback(PropertyInclusionsFragment owner) {
        this.owner = owner;
    }


    @Override
    public final void onCheckedChanged(View buttonView, boolean isChecked) {
        final PropertyInclusionsFragment owner = this.owner;

        owner.dryersLabel.setVisibility(View.VISIBLE);
        owner.dryersLayout.setVisibility(View.VISIBLE);
        owner.washerDescriptionLabel.setVisibility(View.GONE);
        owner.washerDescriptionInput.setVisibility(View.GONE);
        // This body ignores isChecked. Deselecting washersYesToggle keeps Yes and No exclusive; 0
        // is also what ShowFirstOptionCallback writes when Yes is unticked.
        owner.washersYesToggle.setSelected(false);
        owner.washersChoice = 0;
    }
}
