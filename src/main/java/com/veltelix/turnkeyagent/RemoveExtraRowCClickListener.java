package com.veltelix.turnkeyagent;

import android.view.View;

final class RemoveExtraRowCClickListener implements View.OnClickListener {
  private final FutureValueCalculatorFragment calculator;
  private final View rowView;

  RemoveExtraRowCClickListener(FutureValueCalculatorFragment calc, View row) {
    calculator = calc;
    rowView = row;
  }

  @Override
  public final void onClick(View view) {
    FutureValueCalculatorFragment c = calculator;
    View row = rowView;
    // The row leaves the revenue layout and is also removed from the list of revenue views.
    c.revenueLayout.removeView(row);
    c.revenueViews.remove(row);
    c.removeFactor(row);
  }
}
