/*
 * Toggles the buyer contingency addendum by flipping buyerContingencyChecked between 1 and 0 and
 * setting buyerContingencyCheckBox to match.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class DryerCheckListener implements View.OnClickListener {

    private final PropertyInclusionsFragment owner;

    DryerCheckListener(PropertyInclusionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        final PropertyInclusionsFragment owner = this.owner;

        // The field, not the box's own state, decides the result, and the box is forced to match
        // it; any value other than 1 becomes 1.
        if (owner.buyerContingencyChecked == 1) {
            owner.buyerContingencyCheckBox.setChecked(false);
            owner.buyerContingencyChecked = 0;
        } else {
            owner.buyerContingencyCheckBox.setChecked(true);
            owner.buyerContingencyChecked = 1;
        }
    }
}
