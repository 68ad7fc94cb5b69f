/*
 * Records a tapped state in the calculator and computes its property-tax estimate.
 * ItemCostCalculator works it out from the state name and the purchase price, and the result is
 * rounded to cents.
 */
package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.AdapterView;

final class StateItemClickListener implements AdapterView.OnItemClickListener {
    private final CalculatorFragment calculator;

    StateItemClickListener(CalculatorFragment calculator) {
        this.calculator = calculator;
    }
    @Override
    public final void onItemClick(AdapterView parent, View view, int pos, long id) {
        CalculatorFragment calculator = this.calculator;
        // selectedStateIndex outlives the dialog, so the index being unchecked may come from an
        // earlier pick.
        calculator.stateList.setItemChecked(calculator.selectedStateIndex, false);
        // The index is saved before the lookup so that the final setItemChecked checks the new
        // row.
        calculator.selectedStateIndex = pos;
        calculator.state = (String) calculator.stateList.getItemAtPosition(pos);
        ItemCostCalculator propertyTaxEstimator = new ItemCostCalculator(
                calculator.state, calculator.purchasePrice);
        final double estimatedPropertyTax = propertyTaxEstimator.taxAmount;
        // Rounds to two decimals: for example, 2345.678 times 100 is 234567.8, which rounds to
        // 234568, then divides back to 2345.68.
        calculator.estimatedPropertyTax = Math.round(estimatedPropertyTax * 100) / 100.0;
        // Checks the new row again after the click, so the tapped state stays checked.
        calculator.stateList.setItemChecked(calculator.selectedStateIndex, true);
    }
}
