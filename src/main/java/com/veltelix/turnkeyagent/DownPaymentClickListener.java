/*
 * Opens a decimal input dialog for the down payment, seeded with the calculator's current
 * downPaymentAmount.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

final class DownPaymentClickListener implements View.OnClickListener {
    private final CalculatorFragment calculator;
    private final FragmentManager fragmentManager;

    DownPaymentClickListener(CalculatorFragment calculator, FragmentManager fragmentManager) {
        this.calculator = calculator;
        this.fragmentManager = fragmentManager;
    }
    @Override
    public final void onClick(View v) {
        CalculatorFragment calculator = this.calculator;
        FragmentManager fragmentManager = this.fragmentManager;
        DecimalInputDialogFragment dialog = DecimalInputDialogFragment.newInstance(
                calculator.downPaymentAmount, "Down Payment");
        // The result returns to the calculator's onActivityResult under request code 10, the code
        // every decimal-input listener here uses, so the target cannot tell these inputs apart by
        // code alone.
        dialog.setTargetFragment(calculator, 10);
        dialog.show(fragmentManager, "general");
    }
}
