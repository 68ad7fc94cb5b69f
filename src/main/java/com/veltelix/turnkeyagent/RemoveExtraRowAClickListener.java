package com.veltelix.turnkeyagent;

import android.view.View;

final class RemoveExtraRowAClickListener implements View.OnClickListener {
  private final FutureValueCalculatorFragment calculator;
  private final View rowView;

  RemoveExtraRowAClickListener(FutureValueCalculatorFragment calc, View row) {
    calculator = calc;
    rowView = row;
  }

  @Override
  public final void onClick(View view) {
    FutureValueCalculatorFragment c = calculator;
    View row = rowView;
    // The row leaves the revenue layout and is also removed from the stored revenue views.
    c.revenueLayout.removeView(row);
    c.revenueViews.remove(row);
    c.removeFactor(row);
  }
}
