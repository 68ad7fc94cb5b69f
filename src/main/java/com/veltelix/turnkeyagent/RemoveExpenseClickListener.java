/*
 * Removes one expense row, the one bound at construction, from the screen and from the
 * calculator's list.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class RemoveExpenseClickListener implements View.OnClickListener {
    private final CalculatorFragment calculator;
    private final View row;

    RemoveExpenseClickListener(CalculatorFragment calculator, View row) {
        this.calculator = calculator;
        this.row = row;
    }
    @Override
    public final void onClick(View v) {
        CalculatorFragment calculator = this.calculator;
        View row = this.row;
        calculator.dynamicExpenseLayout.removeView(row);
        // Both removals are needed so that expenseViews keeps matching the rows shown.
        calculator.expenseViews.remove(row);
    }
}
