/*
 * Answers No to the lead based paint prior question by checking No, unchecking Yes and recording
 * the choice.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class LbpNoClickListener implements View.OnClickListener {

    private final OfferOtherInfoFragment owner;

    LbpNoClickListener(OfferOtherInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        final OfferOtherInfoFragment owner = this.owner;

        owner.lbpPriorYesButton.setChecked(false);
        owner.lbpPriorNoButton.setChecked(true);

        // 0 is the value for which OfferOtherInfoFragment checks No when it fills these buttons
        // from the offer.
        owner.lbpPriorChoice = 0;
    }
}
