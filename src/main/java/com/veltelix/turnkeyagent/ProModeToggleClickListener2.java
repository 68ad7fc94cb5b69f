/*
 * Click handler that toggles the calculator's pro section. When the label reads "SHOW PRO MODE",
 * it shows proLayout and switches the label to hide; otherwise it sets the layout to GONE and
 * switches the label back.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ProModeToggleClickListener2 implements View.OnClickListener {
  private final FutureValueCalculatorFragment calculator;

  ProModeToggleClickListener2(FutureValueCalculatorFragment calc) {
    calculator = calc;
  }

  @Override
  public final void onClick(View view) {
    FutureValueCalculatorFragment c = calculator;
    String label = c.proTextView.getText().toString();
    // The label text is the toggle state, so both strings must match exactly.
    if (label.equals("SHOW PRO MODE")) {
      c.proLayout.setVisibility(View.VISIBLE);
      c.proTextView.setText("HIDE PRO MODE");
    } else {
      c.proLayout.setVisibility(View.GONE);
      c.proTextView.setText("SHOW PRO MODE");
    }
  }
}
