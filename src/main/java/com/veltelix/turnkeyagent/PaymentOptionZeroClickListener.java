/*
 * Records earnest-money choice 0 and checks only the personal-check radio, clearing wire transfer
 * and other. After any of the three payment-option listeners runs, exactly one radio is checked.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class PaymentOptionZeroClickListener implements View.OnClickListener {

    private final MakeOfferFinancingFragment fragment;

    PaymentOptionZeroClickListener(MakeOfferFinancingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.earnestMoney = 0;
        fragment.wireTransferRadio.setChecked(false);
        fragment.personalCheckRadio.setChecked(true);
        fragment.earnestMoneyOtherRadio.setChecked(false);
    }
}
