package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Flips shortSaleChecked between 1 and 0 and sets shortSaleCheckBox to match. Any value other than
 * 1 counts as unchecked.
 */
final class ShortSaleCheckListener implements View.OnClickListener {

    private final PropertyInclusionsFragment owner;

    ShortSaleCheckListener(PropertyInclusionsFragment owner) {
        this.owner = owner;
    }


    @Override
    public final void onClick(View v) {
        final PropertyInclusionsFragment owner = this.owner;

        if (owner.shortSaleChecked == 1) {
            owner.shortSaleCheckBox.setChecked(false);
            owner.shortSaleChecked = 0;
        } else {
            owner.shortSaleCheckBox.setChecked(true);
            owner.shortSaleChecked = 1;
        }
    }
}
