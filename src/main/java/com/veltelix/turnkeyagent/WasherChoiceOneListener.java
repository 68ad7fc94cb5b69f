package com.veltelix.turnkeyagent;

import android.view.View;

final class WasherChoiceOneListener implements OnViewCheckedListener {
    private final MakeOfferFinancingFragment fragment;

    WasherChoiceOneListener(MakeOfferFinancingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(View v, boolean isChecked) {

        //deselect the other option
        fragment.planPaymentCash.setSelected(false);
        // Payment code 1 goes with the loan toggle. isChecked is ignored.
        fragment.planPayment = 1;
    }
}
