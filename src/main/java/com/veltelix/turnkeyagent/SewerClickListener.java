/*
 * Selects the sewer option on OfferOtherInfoFragment by checking it and unchecking septic and
 * alternative, so only one stays checked.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class SewerClickListener implements View.OnClickListener {

    private final OfferOtherInfoFragment owner;

    SewerClickListener(OfferOtherInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        final OfferOtherInfoFragment owner = this.owner;

        owner.sewerButton.setChecked(true);
        owner.septicButton.setChecked(false);
        owner.alternativeWastewaterButton.setChecked(false);

        // 0 means sewer, the same value for which OfferOtherInfoFragment checks this button when
        // it fills the form.
        owner.wastewaterChoice = 0;
    }
}
