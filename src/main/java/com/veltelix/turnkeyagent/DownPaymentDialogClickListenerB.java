/*
 * Click handler that opens a DecimalInputDialogFragment prefilled with the calculator's down
 * payment and given the text "Down Payment". The calculator is set as the target with request code
 * 22. The dialog is shown under the tag "general" with the fragment manager supplied at
 * construction, not one fetched at click time.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

final class DownPaymentDialogClickListenerB implements View.OnClickListener {
  private final FutureValueCalculatorFragment calculator;
  private final FragmentManager fragmentManager;

  DownPaymentDialogClickListenerB(FutureValueCalculatorFragment calc, FragmentManager fragMgr) {
    calculator = calc;
    fragmentManager = fragMgr;
  }

  @Override
  public final void onClick(View view) {
    FutureValueCalculatorFragment c = calculator;
    FragmentManager fragMgr = fragmentManager;
    DecimalInputDialogFragment dialog =
        DecimalInputDialogFragment.newInstance(c.downPayment, "Down Payment");
    dialog.setTargetFragment(c, 22);
    dialog.show(fragMgr, "general");
  }
}
