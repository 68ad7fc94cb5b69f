package com.veltelix.turnkeyagent;

import android.view.View;

final class RemoveExtraRowBClickListener implements View.OnClickListener {
  private final FutureValueCalculatorFragment calculator;
  private final View rowView;

  RemoveExtraRowBClickListener(FutureValueCalculatorFragment calc, View row) {
    calculator = calc;
    rowView = row;
  }

  @Override
  public final void onClick(View view) {
    FutureValueCalculatorFragment c = calculator;
    View row = rowView;
    // The row leaves the expense layout and is removed from the stored expense views.
    c.expenseLayout.removeView(row);
    c.expenseViews.remove(row);
    c.removeFactor(row);
  }
}
