/*
 * Tap handler for the prorations No choice of MakeOfferFinancingFragment: it writes code 0 into
 * checkboxProrationsAssessments, unchecks the Yes radio and checks No, the mirror of
 * CustomChoiceOneClickListener.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class CustomChoiceZeroClickListener implements View.OnClickListener {

    private final MakeOfferFinancingFragment fragment;

    CustomChoiceZeroClickListener(MakeOfferFinancingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Code 0 goes with the prorations No radio.
        fragment.checkboxProrationsAssessments = 0;
        fragment.prorationsYesRadio.setChecked(false);
        fragment.prorationsNoRadio.setChecked(true);
    }
}
