package com.veltelix.turnkeyagent;

import android.view.View;

final class DryerChoiceOneListener implements OnViewCheckedListener {
    private final MakeOfferFinancingFragment fragment;

    DryerChoiceOneListener(MakeOfferFinancingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(View v, boolean isChecked) {

        //deselect the other options
        fragment.homeWarrantyPlanNo.setSelected(false);
        fragment.homeWarrantyNotSure.setSelected(false);
        // Warranty plan code 1 goes with the Yes toggle. isChecked is ignored.
        fragment.warrantyPlan = 1;
    }
}
