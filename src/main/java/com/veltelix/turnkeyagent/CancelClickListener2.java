/*
 * CANCEL handler for the missing routing email prompt; it dismisses the given dialog and leaves
 * the form unsubmitted.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class CancelClickListener2 implements DialogInterface.OnClickListener {
  private final AlertDialog dialog;

  @Override
  public void onClick(DialogInterface di, int i) {
    AgentInfoFragment.dismissCancelDialog(dialog);
  }

  CancelClickListener2(AlertDialog dialog) {
    this.dialog = dialog;
  }
}
