/*
 * Click handler that forwards every click to the calculator fragment's showStatePicker method.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class CalculatorActionClickListener implements View.OnClickListener {
  private final FutureValueCalculatorFragment calculator;

  CalculatorActionClickListener(FutureValueCalculatorFragment calc) {
    calculator = calc;
  }

  @Override
  public final void onClick(View view) {
    calculator.showStatePicker();
  }
}
