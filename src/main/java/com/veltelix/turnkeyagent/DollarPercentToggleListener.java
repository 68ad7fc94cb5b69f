/*
 * Checked-change handler that relabels the property tax units. When checked it shows a "$" prefix
 * with a "/year" suffix; when unchecked it shows an empty prefix with a "%" suffix.
 */
package com.veltelix.turnkeyagent;

import android.widget.CompoundButton;

final class DollarPercentToggleListener implements CompoundButton.OnCheckedChangeListener {
  private final FutureValueCalculatorFragment calculator;

  DollarPercentToggleListener(FutureValueCalculatorFragment calc) {
    calculator = calc;
  }

  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
    FutureValueCalculatorFragment c = calculator;
    // The state is read from propertyTaxCheck rather than from the event's isChecked, so the
    // labels follow that box whichever button fired.
    boolean toggled = c.propertyTaxCheck.isChecked();
    if (toggled) {
      c.placeholderLabel.setText("$");
      c.placeholderValue.setText("/year");
    } else {
      c.placeholderLabel.setText("");
      c.placeholderValue.setText("%");
    }
  }
}
