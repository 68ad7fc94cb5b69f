/*
 * Switches the sale-price field between an appreciation rate and a sale price. It clears the
 * field, swaps the hint and the dollar or percent sign, and refills the field from the
 * calculator's stored value for the chosen mode.
 */
package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.CompoundButton;

import java.text.DecimalFormat;

final class AppreciationToggleListener implements CompoundButton.OnCheckedChangeListener {
    private final CalculatorFragment calculator;
    private final DecimalFormat percentFormat;
    private final DecimalFormat priceFormat;

    AppreciationToggleListener(CalculatorFragment calculator, DecimalFormat percentFormat,
                               DecimalFormat priceFormat) {
        this.calculator = calculator;
        this.percentFormat = percentFormat;
        this.priceFormat = priceFormat;
    }
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CalculatorFragment calculator = this.calculator;
        // The branch follows salesPriceCheckBox's current state, not the isChecked argument.
        if (calculator.salesPriceCheckBox.isChecked()) {
            // Show appreciation rate
            calculator.suppressTextWatcher = 1;
            calculator.salePriceInput.setText("");
            calculator.salePriceInput.setHint("Appreciation Rate");
            // The hidden dollar sign keeps its space.
            calculator.salesPriceDollarSign.setVisibility(View.INVISIBLE);
            calculator.salesPricePercentSign.setVisibility(View.VISIBLE);
            // The stored rate is a fraction, shown as a percentage: for example, 0.035 times 100
            // gives 3.5 before formatting.
            calculator.salePriceInput.setText(percentFormat.format(calculator.loanRate * 100));
        } else {
            // Show sales price
            calculator.suppressTextWatcher = 1;
            calculator.salePriceInput.setText("");
            calculator.salePriceInput.setHint("Sale Price");
            calculator.salesPriceDollarSign.setVisibility(View.VISIBLE);
            // The hidden percent sign gives up its space.
            calculator.salesPricePercentSign.setVisibility(View.GONE);
            // The sale price is refilled from futureValue through the price format.
            calculator.salePriceInput.setText(priceFormat.format(calculator.futureValue));
        }
    }
}
