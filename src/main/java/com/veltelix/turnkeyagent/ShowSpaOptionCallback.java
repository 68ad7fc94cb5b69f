/*
 * Handles the spa/hot tub Yes toggle. Turning it on reveals the spa description, clears No and
 * records 1; turning it off hides the description and records 0.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ShowSpaOptionCallback implements OnViewCheckedListener {

    private final PropertyInclusionsFragment owner;

    ShowSpaOptionCallback(PropertyInclusionsFragment owner) {
        this.owner = owner;
    }


    @Override
    public final void onCheckedChanged(View buttonView, boolean isChecked) {
        if (!isChecked) {
            // Unticking Yes hides its description again and leaves the question unanswered (0).
            this.owner.spaDescriptionLabel.setVisibility(View.GONE);
            this.owner.spaDescriptionInput.setVisibility(View.GONE);
            this.owner.spaHotTubChoice = 0;
            return;
        }
        final PropertyInclusionsFragment owner = this.owner;
        // Unlike HideSpaOptionCallback, this callback does not reveal the custom inclusions
        // question; SpaTouchListener does that when the view is touched.
        owner.spaDescriptionLabel.setVisibility(View.VISIBLE);
        owner.spaDescriptionInput.setVisibility(View.VISIBLE);
        owner.spaHotTubNoToggle.setSelected(false);
        owner.spaHotTubChoice = 1;
    }
}
