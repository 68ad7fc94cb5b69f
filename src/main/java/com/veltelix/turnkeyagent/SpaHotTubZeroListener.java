package com.veltelix.turnkeyagent;

import android.view.View;

final class SpaHotTubZeroListener implements OnViewCheckedListener {
    private final MakeOfferFinancingFragment fragment;

    SpaHotTubZeroListener(MakeOfferFinancingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(View v, boolean isChecked) {

        //deselect the other options
        fragment.homeWarrantyPaymentSeller.setSelected(false);
        fragment.homeWarrantySplit.setSelected(false);
        // Warranty payment code 0 goes with the buyer toggle. isChecked is ignored.
        fragment.homeWarrantyPayment = 0;
    }
}
