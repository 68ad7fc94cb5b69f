/*
 * Removes one revenue row, the one bound at construction, from the screen and from the
 * calculator's list.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class RemoveRevenueClickListener implements View.OnClickListener {
    private final CalculatorFragment calculator;
    private final View row;

    RemoveRevenueClickListener(CalculatorFragment calculator, View row) {
        this.calculator = calculator;
        this.row = row;
    }
    @Override
    public final void onClick(View v) {
        CalculatorFragment calculator = this.calculator;
        View row = this.row;
        calculator.dynamicRevenueLayout.removeView(row);
        // Both removals are needed so that revenueViews keeps matching the rows shown.
        calculator.revenueViews.remove(row);
    }
}
