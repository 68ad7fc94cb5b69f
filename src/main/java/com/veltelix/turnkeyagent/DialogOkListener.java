/*
 * Okay handler for the validation dialogs in AgentInfoFragment; it only dismisses the dialog
 * passed in.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DialogOkListener implements DialogInterface.OnClickListener {
  private final AlertDialog dialog;

  @Override
  public void onClick(DialogInterface di, int i) {
    AgentInfoFragment.dismissDialog(dialog);
  }

  DialogOkListener(AlertDialog dialog) {
    this.dialog = dialog;
  }
}
