package com.veltelix.turnkeyagent;

import android.view.View;

final class LayoutChoiceZeroClickListener implements View.OnClickListener {

    private final MakeOfferFinancingFragment fragment;

    LayoutChoiceZeroClickListener(MakeOfferFinancingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Code 0 goes with the buyer radio. Exactly one of the three radios ends up checked.
        fragment.appraisalPaid = 0;
        fragment.appraisalPaidBuyerRadio.setChecked(true);
        fragment.appraisalPaidSellerRadio.setChecked(false);
        fragment.appraisalPaidOtherRadio.setChecked(false);
    }
}
