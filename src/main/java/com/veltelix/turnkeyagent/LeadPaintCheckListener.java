package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Flips wasteWaterTreatmentChecked between 1 and 0 and sets wastewaterTreatmentCheckBox to match.
 * Any value other than 1 counts as unchecked.
 */
final class LeadPaintCheckListener implements View.OnClickListener {

    private final PropertyInclusionsFragment owner;

    LeadPaintCheckListener(PropertyInclusionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        final PropertyInclusionsFragment owner = this.owner;

        if (owner.wasteWaterTreatmentChecked == 1) {
            owner.wastewaterTreatmentCheckBox.setChecked(false);
            owner.wasteWaterTreatmentChecked = 0;
        } else {
            owner.wastewaterTreatmentCheckBox.setChecked(true);
            owner.wasteWaterTreatmentChecked = 1;
        }
    }

}
