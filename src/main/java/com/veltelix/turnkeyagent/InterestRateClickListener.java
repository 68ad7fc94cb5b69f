/*
 * Opens a decimal input dialog for the interest rate, seeded with the calculator's current
 * interestRate.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

final class InterestRateClickListener implements View.OnClickListener {
    private final CalculatorFragment calculator;
    private final FragmentManager fragmentManager;

    InterestRateClickListener(CalculatorFragment calculator, FragmentManager fragmentManager) {
        this.calculator = calculator;
        this.fragmentManager = fragmentManager;
    }
    @Override
    public final void onClick(View v) {
        CalculatorFragment calculator = this.calculator;
        FragmentManager fm = fragmentManager;
        DecimalInputDialogFragment dialog = DecimalInputDialogFragment.newInstance(
                calculator.interestRate, "Interest Rate");
        // The result returns to the calculator's onActivityResult under request code 10, shared
        // with the other decimal-input listeners here.
        dialog.setTargetFragment(calculator, 10);
        dialog.show(fm, "general");
    }
}
