/*
 * Handles a change on the seller carryback loan-type toggle by clearing the selected state of the
 * seven other loan-type toggles and storing code 5 in the fragment's loanType.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class OptionFiveListener implements OnViewCheckedListener {
    private final MakeOfferFinancingFragment fragment;

    OptionFiveListener(MakeOfferFinancingFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call overwrites loanType, so whichever toggle was touched last decides the code the
     * fragment keeps.
     */
    @Override
    public void onCheckedChanged(View v, boolean isChecked) {

        //deselect the other loan types
        fragment.loanTypeConventional.setSelected(false);
        fragment.loanTypeVA.setSelected(false);
        fragment.loanTypeFHA.setSelected(false);
        fragment.loanTypeUSDA.setSelected(false);
        fragment.loanTypeAssumption.setSelected(false);
        fragment.loanTypeOther.setSelected(false);
        fragment.loanTypeNotSure.setSelected(false);
        // Loan type 5 is the seller carryback toggle. isChecked is ignored.
        fragment.loanType = 5;
    }
}
