/*
 * Handles the No answer for dryers: it reveals the fridges question, hides the dryer description
 * and clears the dryers Yes toggle.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class HideSewerOptionCallback implements OnViewCheckedListener {

    private final PropertyInclusionsFragment owner;

    HideSewerOptionCallback(PropertyInclusionsFragment owner) {
        this.owner = owner;
    }


    @Override
    public final void onCheckedChanged(View buttonView, boolean isChecked) {
        final PropertyInclusionsFragment owner = this.owner;
        owner.fridgesLabel.setVisibility(View.VISIBLE);
        owner.fridgesLayout.setVisibility(View.VISIBLE);
        owner.dryerDescriptionLabel.setVisibility(View.GONE);
        owner.dryerDescriptionInput.setVisibility(View.GONE);
        owner.dryerYesToggle.setSelected(false);
        // This body ignores isChecked; 0 is also what ShowSewerOptionCallback leaves when Yes is
        // unticked, so both reach setDryers as 0.
        owner.dryersChoice = 0;
    }
}
