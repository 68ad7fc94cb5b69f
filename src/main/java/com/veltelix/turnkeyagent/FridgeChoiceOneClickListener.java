package com.veltelix.turnkeyagent;

import android.view.View;

final class FridgeChoiceOneClickListener implements View.OnClickListener {

    private final MakeOfferFinancingFragment fragment;

    FridgeChoiceOneClickListener(MakeOfferFinancingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Code 1 goes with the Yes radio of the appraisal fee applied at close of escrow.
        fragment.appraisalFeeAppliedCOE = 1;
        fragment.appraisalFeeCOENoRadio.setChecked(false);
        fragment.appraisalFeeCOEYesRadio.setChecked(true);
    }
}
