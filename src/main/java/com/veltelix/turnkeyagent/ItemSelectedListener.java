package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class ItemSelectedListener implements AdapterView.OnItemClickListener {
  private final FutureValueCalculatorFragment calculator;

  ItemSelectedListener(FutureValueCalculatorFragment calc) {
    calculator = calc;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    FutureValueCalculatorFragment c = calculator;
    ListView list = c.stateList;
    int prevPos = c.checkedStatePosition;
    // checkedStatePosition holds the previously checked row. It is unchecked before being replaced, so
    // only one state stays checked.
    list.setItemChecked(prevPos, false);
    c.checkedStatePosition = position;
    String stateName = (String) c.stateList.getItemAtPosition(position);
    c.stateName = stateName;
    double purchasePrice = c.purchasePrice;
    ItemCostCalculator estimator = new ItemCostCalculator(stateName, purchasePrice);
    double taxAmount = estimator.taxAmount;
    // Rounds to cents: 1234.567 becomes 123456.7, then 123457, then 1234.57.
    double total = taxAmount * 100.0d;
    double rounded = Math.round(total) / 100.0d;
    c.stateTaxRate = rounded;
    int currentPos = c.checkedStatePosition;
    list.setItemChecked(currentPos, true);
  }
}
