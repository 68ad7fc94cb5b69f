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
    // The row leaves the revenue layout, but the list removal uses the clicked view and only
    // removes it if that view was stored.
    revenue.removeView(row);
    java.util.List revenueColl = c.revenueViews;
    revenueColl.remove(view);
  }
}
