/*
 * Click handler that only calls the calculator's showCashFlow method, whatever view was clicked.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
  private final FutureValueCalculatorFragment calculator;

  ResetClickListener(FutureValueCalculatorFragment calc) {
    calculator = calc;
  }

  @Override
  public final void onClick(View view) {
    calculator.showCashFlow();
  }
}
