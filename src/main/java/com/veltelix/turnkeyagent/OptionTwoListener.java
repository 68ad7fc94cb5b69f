package com.veltelix.turnkeyagent;

import android.view.View;

final class OptionTwoListener implements OnViewCheckedListener {
    private final MakeOfferFinancingFragment fragment;

    OptionTwoListener(MakeOfferFinancingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(View v, boolean isChecked) {

        //deselect the other loan types
        fragment.loanTypeConventional.setSelected(false);
        fragment.loanTypeVA.setSelected(false);
        fragment.loanTypeUSDA.setSelected(false);
        fragment.loanTypeAssumption.setSelected(false);
        fragment.loanTypeSellerCarryback.setSelected(false);
        fragment.loanTypeOther.setSelected(false);
        fragment.loanTypeNotSure.setSelected(false);
        // Loan type 2 is the FHA toggle, as onCreateView reads it. isChecked is ignored.
        fragment.loanType = 2;
    }
}
