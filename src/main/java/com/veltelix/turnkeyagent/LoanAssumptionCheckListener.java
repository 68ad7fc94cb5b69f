package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Flips loanAssumptionChecked between 1 and 0 and sets loanAssumptionCheckBox to match. Any value
 * other than 1 counts as unchecked.
 */
final class LoanAssumptionCheckListener implements View.OnClickListener {

    private final PropertyInclusionsFragment owner;

    LoanAssumptionCheckListener(PropertyInclusionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        final PropertyInclusionsFragment owner = this.owner;

        if (owner.loanAssumptionChecked == 1) {
            owner.loanAssumptionCheckBox.setChecked(false);
            owner.loanAssumptionChecked = 0;
        } else {
            owner.loanAssumptionCheckBox.setChecked(true);
            owner.loanAssumptionChecked = 1;
        }
    }
}
