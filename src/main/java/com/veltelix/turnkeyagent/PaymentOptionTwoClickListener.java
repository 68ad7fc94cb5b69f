/*
 * Records earnest-money choice 2 and checks only the other radio, clearing wire transfer and
 * personal check. PropertyFormFocusSecondListener sets the same code without touching the radios.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class PaymentOptionTwoClickListener implements View.OnClickListener {
    private final MakeOfferFinancingFragment fragment;

    PaymentOptionTwoClickListener(MakeOfferFinancingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.earnestMoney = 2;
        fragment.wireTransferRadio.setChecked(false);
        fragment.personalCheckRadio.setChecked(false);
        fragment.earnestMoneyOtherRadio.setChecked(true);
    }
}
