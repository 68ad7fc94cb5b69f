package com.veltelix.turnkeyagent;

import android.view.View;

final class DryerChoiceZeroListener implements OnViewCheckedListener {
    private final MakeOfferFinancingFragment fragment;

    DryerChoiceZeroListener(MakeOfferFinancingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(View v, boolean isChecked) {

        //deselect the other options
        fragment.homeWarrantyPlanYes.setSelected(false);
        fragment.homeWarrantyNotSure.setSelected(false);
        // Warranty plan code 0 goes with the No toggle. isChecked is ignored.
        fragment.warrantyPlan = 0;
    }
}
