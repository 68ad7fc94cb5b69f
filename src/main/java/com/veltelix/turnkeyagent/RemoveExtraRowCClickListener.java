package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.LinearLayout;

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
    LinearLayout revenue = c.revenueLayout;
    // The row leaves the revenue layout and is also removed from the list of revenue views.
    revenue.removeView(row);
    java.util.List revenueColl = c.revenueViews;
    revenueColl.remove(row);
    c.removeFactor(row);
  }
}
