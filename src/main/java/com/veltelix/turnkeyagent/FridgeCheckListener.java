package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Flips waterWellChecked between 1 and 0 and sets waterWellCheckBox to match. Any value other than
 * 1 counts as unchecked.
 */
final class FridgeCheckListener implements View.OnClickListener {

    private final PropertyInclusionsFragment owner;

    FridgeCheckListener(PropertyInclusionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        final PropertyInclusionsFragment owner = this.owner;

        if (owner.waterWellChecked == 1) {
            owner.waterWellCheckBox.setChecked(false);
            owner.waterWellChecked = 0;
        } else {
            owner.waterWellCheckBox.setChecked(true);
            owner.waterWellChecked = 1;
        }
    }
}
