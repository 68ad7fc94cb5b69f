/*
 * Shows or hides the calculator's pro section on each tap, using the toggle label's own text as
 * the state.
 */
package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.TextView;

final class ProModeToggleClickListener implements View.OnClickListener {
    private final CalculatorFragment calculator;

    ProModeToggleClickListener(CalculatorFragment calculator) {
        this.calculator = calculator;
    }
    @Override
    public final void onClick(View v) {
        CalculatorFragment calculator = this.calculator;
        TextView advancedTextView = calculator.proTextView;
        // Only the exact text "SHOW PRO MODE" counts as hidden; any other text hides the section,
        // so the label strings must match this comparison.
        if(advancedTextView.getText().toString().equals("SHOW PRO MODE")) {
            calculator.proCalculationLayout.setVisibility(View.VISIBLE);
            advancedTextView.setText("HIDE PRO MODE");
        } else {
            calculator.proCalculationLayout.setVisibility(View.GONE);
            advancedTextView.setText("SHOW PRO MODE");
        }
    }
}
