package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.LinearLayout;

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
    LinearLayout expense = c.expenseLayout;
    // The row leaves the expense layout and is removed from the stored expense views.
    expense.removeView(row);
    java.util.List expenseColl = c.expenseViews;
    expenseColl.remove(row);
    c.removeFactor(row);
  }
}
