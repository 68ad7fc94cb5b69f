/*
 * Click handler that opens a DecimalInputDialogFragment prefilled with the calculator's purchase
 * price and given the text "Purchase Price". The calculator is set as the target with request code
 * 21. The dialog is shown under the tag "general" with the fragment manager supplied at
 * construction.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

final class PurchasePriceDialogClickListener2 implements View.OnClickListener {
  private final FutureValueCalculatorFragment calculator;
  private final FragmentManager fragmentManager;

  PurchasePriceDialogClickListener2(FutureValueCalculatorFragment calc, FragmentManager fragMgr) {
    calculator = calc;
    fragmentManager = fragMgr;
  }

  @Override
  public final void onClick(View view) {
    FutureValueCalculatorFragment c = calculator;
    FragmentManager fragMgr = fragmentManager;
    DecimalInputDialogFragment dialog =
        DecimalInputDialogFragment.newInstance(c.purchasePrice, "Purchase Price");
    dialog.setTargetFragment(c, 21);
    dialog.show(fragMgr, "general");
  }
}
