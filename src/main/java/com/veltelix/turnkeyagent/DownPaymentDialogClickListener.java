/*
 * Opens a decimal input dialog titled "Down Payment", seeded with the calculator's current
 * downPaymentAmount.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

final class DownPaymentDialogClickListener implements View.OnClickListener {
    private final CalculatorFragment calculator;
    private final FragmentManager fragmentManager;

    DownPaymentDialogClickListener(CalculatorFragment calculator, FragmentManager fragmentManager) {
        this.calculator = calculator;
        this.fragmentManager = fragmentManager;
    }
    @Override
    public final void onClick(View v) {
        CalculatorFragment calculator = this.calculator;
        FragmentManager fragmentManager = this.fragmentManager;
        DecimalInputDialogFragment dialog = DecimalInputDialogFragment.newInstance(
                calculator.downPaymentAmount, "Down Payment");
        // The result returns to the calculator's onActivityResult under request code 10, shared
        // with the other decimal-input listeners here.
        dialog.setTargetFragment(calculator, 10);
        dialog.show(fragmentManager, "general");
    }
}
