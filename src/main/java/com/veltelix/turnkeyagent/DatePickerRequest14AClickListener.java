/*
 * Click handler that shows a DatePickerFragment under the tag "date", seeded with the calculator's
 * purchase date. The calculator is set as the target fragment with request code 14. The fragment
 * manager is fetched from the calculator on each click.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

final class DatePickerRequest14AClickListener implements View.OnClickListener {
  private final FutureValueCalculatorFragment calculator;

  DatePickerRequest14AClickListener(FutureValueCalculatorFragment calc) {
    calculator = calc;
  }

  @Override
  public final void onClick(View view) {
    FutureValueCalculatorFragment c = calculator;
    FragmentManager fm = c.getFragmentManager();
    DatePickerFragment picker = DatePickerFragment.newInstance(c.purchaseDate);
    picker.setTargetFragment(c, 14);
    picker.show(fm, "date");
  }
}
