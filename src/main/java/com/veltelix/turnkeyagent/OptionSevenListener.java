package com.veltelix.turnkeyagent;

import android.view.View;

final class OptionSevenListener implements OnViewCheckedListener {
    private final MakeOfferFinancingFragment fragment;

    OptionSevenListener(MakeOfferFinancingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(View v, boolean isChecked) {

        //deselect the other loan types
        fragment.loanTypeConventional.setSelected(false);
        fragment.loanTypeVA.setSelected(false);
        fragment.loanTypeFHA.setSelected(false);
        fragment.loanTypeUSDA.setSelected(false);
        fragment.loanTypeAssumption.setSelected(false);
        fragment.loanTypeSellerCarryback.setSelected(false);
        fragment.loanTypeOther.setSelected(false);
        // Loan type 7 is the not-sure toggle, as onCreateView reads it. isChecked is ignored.
        fragment.loanType = 7;
    }
}
