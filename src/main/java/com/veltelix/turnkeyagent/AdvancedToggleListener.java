/*
 * Shows or hides the calculator's advanced section on each tap, using the toggle label's own text
 * as the state. A reveal also scrolls the section into view.
 */
package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.TextView;

final class AdvancedToggleListener implements View.OnClickListener {
    private final CalculatorFragment calculator;

    AdvancedToggleListener(CalculatorFragment calculator) {
        this.calculator = calculator;
    }
    @Override
    public final void onClick(View v) {
        CalculatorFragment calculator = this.calculator;
        TextView advancedTextView = calculator.advancedToggleLabel;
        String tag = advancedTextView.getText().toString();
        // Only the exact text "ADVANCED" counts as hidden, so the strings set below must match
        // this comparison.
        if(tag.equals("ADVANCED")) {
            calculator.advancedCalculationLayout.setVisibility(View.VISIBLE);
            // scroll view after revealing it
            calculator.scrollLayout.post(new ScrollToAdvancedRunnable(calculator));
            advancedTextView.setText("SIMPLE");
        } else {
            // GONE gives up the section's space, so the screen closes up when it is hidden.
            calculator.advancedCalculationLayout.setVisibility(View.GONE);
            advancedTextView.setText("ADVANCED");
        }
    }
}
