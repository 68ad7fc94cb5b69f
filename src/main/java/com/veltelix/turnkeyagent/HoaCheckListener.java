/*
 * Toggles the lead based paint disclosure addendum by flipping leadBasedPaintChecked between 1 and
 * 0 and setting lbpDisclosureCheckBox to match.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class HoaCheckListener implements View.OnClickListener {

    private final PropertyInclusionsFragment owner;

    HoaCheckListener(PropertyInclusionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        final PropertyInclusionsFragment owner = this.owner;

        // The field, not the box's own state, decides the result, and the box is forced to match
        // it; any value other than 1 becomes 1.
        if (owner.leadBasedPaintChecked == 1) {
            owner.lbpDisclosureCheckBox.setChecked(false);
            owner.leadBasedPaintChecked = 0;
        } else {
            owner.lbpDisclosureCheckBox.setChecked(true);
            owner.leadBasedPaintChecked = 1;
        }
    }
}
