/*
 * Selects the alternative wastewater option on OfferOtherInfoFragment by checking it and
 * unchecking sewer and septic, so only one stays checked.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class AlternativeWastewaterClickListener implements View.OnClickListener {

    private final OfferOtherInfoFragment owner;

    AlternativeWastewaterClickListener(OfferOtherInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        final OfferOtherInfoFragment owner = this.owner;

        owner.alternativeWastewaterButton.setChecked(true);
        owner.sewerButton.setChecked(false);
        owner.septicButton.setChecked(false);

        // 2 means alternative, the same value for which OfferOtherInfoFragment checks this button
        // when it fills the form.
        owner.wastewaterChoice = 2;
    }
}
