/*
 * Toggles the seller financing addendum by flipping sellerFinancingChecked between 1 and 0 and
 * setting sellerFinancingCheckBox to match.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class SellerFinancingCheckListener implements View.OnClickListener {

    private final PropertyInclusionsFragment owner;

    SellerFinancingCheckListener(PropertyInclusionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        final PropertyInclusionsFragment owner = this.owner;

        // The field, not the box's own state, decides the result, and the box is forced to match
        // it; any value other than 1 becomes 1.
        if (owner.sellerFinancingChecked == 1) {
            owner.sellerFinancingCheckBox.setChecked(false);
            owner.sellerFinancingChecked = 0;
        } else {
            owner.sellerFinancingCheckBox.setChecked(true);
            owner.sellerFinancingChecked = 1;
        }
    }
}
