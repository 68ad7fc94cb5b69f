/*
 * Dialog button handler that closes the dialog given at construction. It then replaces the
 * contents of frame_container_1 with a new SubscriptionPlanFragment tagged "Investor Plans", using
 * the calculator's fragment manager.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;

final class OpenInvestorPlansListener implements DialogInterface.OnClickListener {
  private final FutureValueCalculatorFragment calculator;
  private final AlertDialog dialog;

  OpenInvestorPlansListener(FutureValueCalculatorFragment calc, AlertDialog dlg) {
    calculator = calc;
    dialog = dlg;
  }

  @Override
  public final void onClick(DialogInterface di, int which) {
    dialog.dismiss();
    SubscriptionPlanFragment plans = new SubscriptionPlanFragment();
    FragmentManager fm = calculator.getFragmentManager();
    FragmentTransaction tx = fm.beginTransaction();
    tx.replace(R.id.frame_container_1, plans, "Investor Plans");
    // Recording the replace on the back stack as "Calculator" lets Back undo it and bring the
    // calculator back.
    tx.addToBackStack("Calculator");
    tx.commit();
  }
}
