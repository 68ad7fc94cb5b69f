package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Flips hoaChecked between 1 and 0 and sets hoaCheckBox to match. Any value other than 1 counts as
 * unchecked.
 */
final class WaterWellCheckListener implements View.OnClickListener {

    private final PropertyInclusionsFragment owner;

    WaterWellCheckListener(PropertyInclusionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        final PropertyInclusionsFragment owner = this.owner;

        if (owner.hoaChecked == 1) {
            owner.hoaCheckBox.setChecked(false);
            owner.hoaChecked = 0;
        } else {
            owner.hoaCheckBox.setChecked(true);
            owner.hoaChecked = 1;
        }
    }
}
