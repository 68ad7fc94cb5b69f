package com.veltelix.turnkeyagent;

import android.view.View;

final class FridgeChoiceZeroClickListener implements View.OnClickListener {

    private final MakeOfferFinancingFragment fragment;

    FridgeChoiceZeroClickListener(MakeOfferFinancingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Code 0 goes with the No radio of the appraisal fee applied at close of escrow.
        fragment.appraisalFeeAppliedCOE = 0;
        fragment.appraisalFeeCOENoRadio.setChecked(true);
        fragment.appraisalFeeCOEYesRadio.setChecked(false);
    }
}
