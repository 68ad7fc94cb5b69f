/*
 * Opens a decimal input dialog for monthly debts, seeded with the calculator's current
 * monthlyDebtPayment.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

final class MonthlyDebtsClickListener implements View.OnClickListener {
    private final CalculatorFragment calculator;
    private final FragmentManager fragmentManager;

    MonthlyDebtsClickListener(CalculatorFragment calculator, FragmentManager fragmentManager) {
        this.calculator = calculator;
        this.fragmentManager = fragmentManager;
    }
    @Override
    public final void onClick(View v) {
        CalculatorFragment calculator = this.calculator;
        FragmentManager fragmentManager = this.fragmentManager;
        DecimalInputDialogFragment dialog = DecimalInputDialogFragment.newInstance(
                calculator.monthlyDebtPayment, "Monthly Debts");
        // The result returns to the calculator's onActivityResult under request code 10, shared
        // with the other decimal-input listeners here.
        dialog.setTargetFragment(calculator, 10);
        dialog.show(fragmentManager, "general");
    }
}
