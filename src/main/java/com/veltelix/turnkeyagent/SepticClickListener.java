/*
 * Selects the septic option on OfferOtherInfoFragment by checking it and unchecking sewer and
 * alternative, so only one stays checked.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class SepticClickListener implements View.OnClickListener {

    private final OfferOtherInfoFragment owner;

    SepticClickListener(OfferOtherInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        final OfferOtherInfoFragment owner = this.owner;

        owner.septicButton.setChecked(true);
        owner.sewerButton.setChecked(false);
        owner.alternativeWastewaterButton.setChecked(false);

        // 1 means septic, the same value for which OfferOtherInfoFragment checks this button when
        // it fills the form.
        owner.wastewaterChoice = 1;
    }
}
