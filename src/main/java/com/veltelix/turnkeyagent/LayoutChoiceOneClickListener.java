package com.veltelix.turnkeyagent;

import android.view.View;

final class LayoutChoiceOneClickListener implements View.OnClickListener {

    private final MakeOfferFinancingFragment fragment;

    LayoutChoiceOneClickListener(MakeOfferFinancingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Code 1 goes with the seller radio. Exactly one of the three radios ends up checked.
        fragment.appraisalPaid = 1;
        fragment.appraisalPaidBuyerRadio.setChecked(false);
        fragment.appraisalPaidSellerRadio.setChecked(true);
        fragment.appraisalPaidOtherRadio.setChecked(false);
    }
}
