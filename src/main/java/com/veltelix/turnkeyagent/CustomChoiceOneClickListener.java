/*
 * Tap handler for the prorations Yes choice of MakeOfferFinancingFragment: it writes code 1 into
 * the fragment's checkboxProrationsAssessments and checks the Yes radio while unchecking No, so
 * only one is shown.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class CustomChoiceOneClickListener implements View.OnClickListener {

    private final MakeOfferFinancingFragment fragment;

    CustomChoiceOneClickListener(MakeOfferFinancingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Code 1 goes with the prorations Yes radio.
        fragment.checkboxProrationsAssessments = 1;
        fragment.prorationsYesRadio.setChecked(true);
        fragment.prorationsNoRadio.setChecked(false);
    }
}
