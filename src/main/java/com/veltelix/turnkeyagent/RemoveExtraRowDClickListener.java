package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.LinearLayout;

final class RemoveExtraRowDClickListener implements View.OnClickListener {
  private final FutureValueCalculatorFragment calculator;
  private final View rowView;

  RemoveExtraRowDClickListener(FutureValueCalculatorFragment calc, View row) {
    calculator = calc;
    rowView = row;
  }

  @Override
  public final void onClick(View view) {
    FutureValueCalculatorFragment c = calculator;
    View row = rowView;
    LinearLayout expense = c.expenseLayout;
    // The row leaves the expense layout, but the list removal uses the clicked view and only
    // removes it if that view was stored.
    expense.removeView(row);
    java.util.List expenseColl = c.expenseViews;
    expenseColl.remove(view);
  }
}
