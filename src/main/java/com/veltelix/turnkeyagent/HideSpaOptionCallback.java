/*
 * Handles the No answer for the spa/hot tub: it hides the spa description, reveals the custom
 * inclusions question and clears the spa Yes toggle.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class HideSpaOptionCallback implements OnViewCheckedListener {

    private final PropertyInclusionsFragment owner;

    HideSpaOptionCallback(PropertyInclusionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(View buttonView, boolean isChecked) {
        final PropertyInclusionsFragment owner = this.owner;

        owner.spaDescriptionLabel.setVisibility(View.GONE);
        owner.spaDescriptionInput.setVisibility(View.GONE);
        owner.customInclusionsLabel.setVisibility(View.VISIBLE);
        owner.customInclusionsLayout.setVisibility(View.VISIBLE);
        owner.spaHotTubYesToggle.setSelected(false);
        // This body ignores isChecked; 0 is also what ShowSpaOptionCallback leaves when Yes is
        // unticked, so both reach setAboveGroundSpaHotTub as 0.
        owner.spaHotTubChoice = 0;
    }
}
