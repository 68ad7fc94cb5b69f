/*
 * Records earnest-money choice 1 on the financing fragment and checks only the wire-transfer
 * radio. It clears the personal-check and other radios, so the stored code and the radios agree.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class PaymentOptionOneClickListener implements View.OnClickListener {

    private final MakeOfferFinancingFragment fragment;

    PaymentOptionOneClickListener(MakeOfferFinancingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.earnestMoney = 1;
        fragment.wireTransferRadio.setChecked(true);
        fragment.personalCheckRadio.setChecked(false);
        fragment.earnestMoneyOtherRadio.setChecked(false);
    }
}
