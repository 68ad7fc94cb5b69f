package com.veltelix.turnkeyagent;

import android.view.View;

final class SpaHotTubTwoListener implements OnViewCheckedListener {
    private final MakeOfferFinancingFragment fragment;

    SpaHotTubTwoListener(MakeOfferFinancingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(View v, boolean isChecked) {

        //deselect the other options
        fragment.homeWarrantyPaymentBuyer.setSelected(false);
        fragment.homeWarrantyPaymentSeller.setSelected(false);
        // Warranty payment code 2 goes with the split toggle. isChecked is ignored.
        fragment.homeWarrantyPayment = 2;
    }
}
