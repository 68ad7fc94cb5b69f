package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Washers Yes answer: shows the washer description and the dryers question, unselects No and sets
 * washersChoice to 1.
 */
final class ShowFirstOptionCallback implements OnViewCheckedListener {

    private final PropertyInclusionsFragment owner;

    ShowFirstOptionCallback(PropertyInclusionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(View buttonView, boolean isChecked) {
        final PropertyInclusionsFragment owner = this.owner;
        owner.dryersLabel.setVisibility(View.VISIBLE);
        owner.dryersLayout.setVisibility(View.VISIBLE);
        owner.washerDescriptionLabel.setVisibility(View.VISIBLE);
        owner.washerDescriptionInput.setVisibility(View.VISIBLE);
        owner.washersNoToggle.setSelected(false);
        owner.washersChoice = 1;
    }
}
