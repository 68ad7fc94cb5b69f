package com.veltelix.turnkeyagent;

import android.view.View;

final class WasherChoiceZeroListener implements OnViewCheckedListener {
    private final MakeOfferFinancingFragment fragment;

    WasherChoiceZeroListener(MakeOfferFinancingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(View v, boolean isChecked) {

        //deselect the other option
        fragment.planPaymentLoan.setSelected(false);
        // Payment code 0 goes with the cash toggle, as onCreateView reads it. isChecked is
        // ignored, the same as in the escrow toggles.
        fragment.planPayment = 0;
    }
}
