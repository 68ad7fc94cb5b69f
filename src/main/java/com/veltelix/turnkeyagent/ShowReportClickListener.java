/*
 * Click handler that passes the fragment manager given at construction to the calculator's
 * addRevenueSource method on every click.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

final class ShowReportClickListener implements View.OnClickListener {
  private final FutureValueCalculatorFragment calculator;
  private final FragmentManager fragmentManager;

  ShowReportClickListener(FutureValueCalculatorFragment calc, FragmentManager fragMgr) {
    calculator = calc;
    fragmentManager = fragMgr;
  }

  @Override
  public final void onClick(View view) {
    calculator.addRevenueSource(fragmentManager);
  }
}
