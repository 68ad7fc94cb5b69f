/*
 * List click handler for the calculator's state list. It moves the single checked row to the
 * clicked position and stores the state name. It also derives stateTaxRate from an
 * ItemCostCalculator built from that name and the current purchase price.
 */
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
    // checkedStatePosition holds the previously checked row. It is unchecked before being
    // replaced, so only one state stays checked.
    list.setItemChecked(c.checkedStatePosition, false);
    c.checkedStatePosition = position;
    // The adapter's items must be Strings, or this cast throws ClassCastException.
    String stateName = (String) c.stateList.getItemAtPosition(position);
    c.stateName = stateName;
    ItemCostCalculator estimator = new ItemCostCalculator(stateName, c.purchasePrice);
    // Rounds to two decimals: 1234.5678 becomes 123456.78, rounds to 123457, and divides back to
    // 1234.57.
    c.stateTaxRate = Math.round(estimator.taxAmount * 100.0d) / 100.0d;
    list.setItemChecked(c.checkedStatePosition, true);
  }
}
