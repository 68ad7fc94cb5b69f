/*
 * Click handler that shows a DatePickerFragment under the tag "date", seeded with the calculator's
 * purchase date. The calculator is set as the target fragment with request code 15. The fragment
 * manager is fetched from the calculator on each click.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

final class DatePickerRequest15CClickListener implements View.OnClickListener {
  private final FutureValueCalculatorFragment calculator;

  DatePickerRequest15CClickListener(FutureValueCalculatorFragment calc) {
    calculator = calc;
  }

  @Override
  public final void onClick(View view) {
    FutureValueCalculatorFragment c = calculator;
    FragmentManager fm = c.getFragmentManager();
    DatePickerFragment picker = DatePickerFragment.newInstance(c.purchaseDate);
    picker.setTargetFragment(c, 15);
    picker.show(fm, "date");
  }
}
