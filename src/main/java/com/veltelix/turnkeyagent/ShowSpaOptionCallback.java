package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Spa Yes answer: shows the spa description, unselects the No toggle and sets spaHotTubChoice to
 * 1.
 */
final class ShowSpaOptionCallback implements OnViewCheckedListener {

    private final PropertyInclusionsFragment owner;

    ShowSpaOptionCallback(PropertyInclusionsFragment owner) {
        this.owner = owner;
    }


    @Override
    public final void onCheckedChanged(View buttonView, boolean isChecked) {
        final PropertyInclusionsFragment owner = this.owner;
        owner.spaDescriptionLabel.setVisibility(View.VISIBLE);
        owner.spaDescriptionInput.setVisibility(View.VISIBLE);
        owner.spaHotTubNoToggle.setSelected(false);
        owner.spaHotTubChoice = 1;
    }
}
