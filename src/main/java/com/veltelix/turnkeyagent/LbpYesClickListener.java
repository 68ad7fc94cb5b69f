/*
 * Answers Yes to the lead based paint prior question by checking Yes, unchecking No and recording
 * the choice.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class LbpYesClickListener implements View.OnClickListener {

    private final OfferOtherInfoFragment owner;

    LbpYesClickListener(OfferOtherInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        final OfferOtherInfoFragment owner = this.owner;

        owner.lbpPriorYesButton.setChecked(true);
        owner.lbpPriorNoButton.setChecked(false);

        // 1 is the value for which OfferOtherInfoFragment checks Yes when it fills these buttons
        // from the offer.
        owner.lbpPriorChoice = 1;
    }
}
