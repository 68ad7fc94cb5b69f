package com.veltelix.turnkeyagent;

import android.view.View;

final class OptionFourListener implements OnViewCheckedListener {
    private final MakeOfferFinancingFragment fragment;

    OptionFourListener(MakeOfferFinancingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(View v, boolean isChecked) {

        //deselect the other loan types
        fragment.loanTypeConventional.setSelected(false);
        fragment.loanTypeVA.setSelected(false);
        fragment.loanTypeFHA.setSelected(false);
        fragment.loanTypeUSDA.setSelected(false);
        fragment.loanTypeSellerCarryback.setSelected(false);
        fragment.loanTypeOther.setSelected(false);
        fragment.loanTypeNotSure.setSelected(false);
        // Loan type 4 is the Assumption toggle, as onCreateView reads it. isChecked is ignored.
        fragment.loanType = 4;
    }
}
