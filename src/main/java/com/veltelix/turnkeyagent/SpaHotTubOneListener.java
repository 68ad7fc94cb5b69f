package com.veltelix.turnkeyagent;

import android.view.View;

final class SpaHotTubOneListener implements OnViewCheckedListener {
    private final MakeOfferFinancingFragment fragment;

    SpaHotTubOneListener(MakeOfferFinancingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(View v, boolean isChecked) {

        //deselect the other options
        fragment.homeWarrantyPaymentBuyer.setSelected(false);
        fragment.homeWarrantySplit.setSelected(false);
        // Warranty payment code 1 goes with the seller toggle. isChecked is ignored.
        fragment.homeWarrantyPayment = 1;
    }
}
