/*
 * Opens a PercentDialogFragment titled "Interest Rate", prefilled with the calculator's current
 * interestRate. It is shown through the fragment manager given at construction, not one looked up
 * at click time.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

final class InterestRateClickListener2 implements View.OnClickListener {
    private final FutureValueCalculatorFragment controller;
    private final FragmentManager fragmentManager;

    InterestRateClickListener2(FutureValueCalculatorFragment controller, FragmentManager fragmentManager) {
        this.controller= controller;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onClick(View v) {
	    FutureValueCalculatorFragment controller = this.controller;
	    FragmentManager ft = this.fragmentManager;
        // The rate is read at click time, so the dialog opens with the latest stored value.
        PercentDialogFragment dialog = PercentDialogFragment.newInstance(controller.interestRate, "Interest Rate");
        // FutureValueCalculatorFragment gets the dialog's result under request code 24.
        dialog.setTargetFragment(controller, 24);
        dialog.show(ft, "general");
    }
}
