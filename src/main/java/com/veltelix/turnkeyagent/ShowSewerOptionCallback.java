package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Dryers Yes answer: shows the dryer description and the fridges question, unselects No and sets
 * dryersChoice to 1.
 */
final class ShowSewerOptionCallback implements OnViewCheckedListener {

    private final PropertyInclusionsFragment owner;

    ShowSewerOptionCallback(PropertyInclusionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(View buttonView, boolean isChecked) {
        final PropertyInclusionsFragment owner = this.owner;
        owner.fridgesLabel.setVisibility(View.VISIBLE);
        owner.fridgesLayout.setVisibility(View.VISIBLE);
        owner.dryerDescriptionLabel.setVisibility(View.VISIBLE);
        owner.dryerDescriptionInput.setVisibility(View.VISIBLE);
        owner.dryerNoToggle.setSelected(false);
        owner.dryersChoice = 1;
    }
}
