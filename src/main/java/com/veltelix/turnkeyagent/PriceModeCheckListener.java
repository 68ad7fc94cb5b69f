/*
 * Switches the calculator's sale-price field between two modes, entering a sale price or entering
 * an appreciation rate, whenever the check box changes. In either mode it refills the field from
 * the calculator's current values.
 */
package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.CompoundButton;

import java.text.DecimalFormat;

final class PriceModeCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final FutureValueCalculatorFragment controller;
    private final DecimalFormat percentFormat;
    private final DecimalFormat priceFormat;

    PriceModeCheckListener(FutureValueCalculatorFragment controller, DecimalFormat percentFormat, DecimalFormat priceFormat) {
        this.controller = controller;
        this.percentFormat = percentFormat;
        this.priceFormat = priceFormat;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        FutureValueCalculatorFragment controller = this.controller;
        DecimalFormat percentFormat = this.percentFormat;
        DecimalFormat priceFormat = this.priceFormat;
        // Reads the state from the controller's own check box rather than from the isChecked
        // argument.
        if (controller.salesPriceCheck.isChecked()) {
            // isUpdating is raised before either setText call, so it is already set when the
            // field's text changes.
            controller.isUpdating = 1;
            controller.salePriceInput.setText("");
            controller.salePriceInput.setHint("Appreciation Rate");
            controller.salePriceDollarLabel.setVisibility(View.INVISIBLE);
            controller.salePricePercentLabel.setVisibility(View.VISIBLE);
            // annualRate is stored as a fraction and shown as a percent: 0.045 becomes 4.5 before
            // percentFormat formats it.
            double rate = controller.annualRate * 100.0;
            String percentString = percentFormat.format(rate);
            controller.salePriceInput.setText(percentString);
        } else {
            controller.isUpdating = 1;
            controller.salePriceInput.setText("");
            controller.salePriceInput.setHint("Sale Price");
            controller.salePriceDollarLabel.setVisibility(View.VISIBLE);
            controller.salePricePercentLabel.setVisibility(View.GONE);
            // In price mode the field shows futureValue formatted with priceFormat, with no
            // scaling.
            double rate = controller.futureValue;
            String percentString = priceFormat.format(rate);
            controller.salePriceInput.setText(percentString);
        }
    }
}
