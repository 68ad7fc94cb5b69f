package com.veltelix.turnkeyagent;

import android.view.View;

final class SellerFinancingListener implements OnViewCheckedListener {
    private final MakeOfferFinancingFragment fragment;

    SellerFinancingListener(MakeOfferFinancingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(View v, boolean isChecked) {

        // The down payment not-sure toggle stands alone, so its code follows its checked state:
        // 1 while selected, 0 once deselected.
        fragment.downPaymentNotSure = isChecked ? 1 : 0;
    }
}
