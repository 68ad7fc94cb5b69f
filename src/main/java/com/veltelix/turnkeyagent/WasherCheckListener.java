/*
 * Toggles the additional clause addendum by flipping additionalClauseChecked between 1 and 0 and
 * setting additionalClauseCheckBox to match.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class WasherCheckListener implements View.OnClickListener {

    private final PropertyInclusionsFragment owner;

    WasherCheckListener(PropertyInclusionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        final PropertyInclusionsFragment owner = this.owner;

        // The field, not the box's own state, decides the result, and the box is forced to match
        // it; any value other than 1 becomes 1.
        if (owner.additionalClauseChecked == 1) {
            owner.additionalClauseCheckBox.setChecked(false);
            owner.additionalClauseChecked = 0;
        } else {
            owner.additionalClauseCheckBox.setChecked(true);
            owner.additionalClauseChecked = 1;
        }
    }
}
