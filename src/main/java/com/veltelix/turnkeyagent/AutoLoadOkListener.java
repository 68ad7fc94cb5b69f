/*
 * Okay handler for the auto-load help dialog; it dismisses the dialog it was given through the
 * fragment's static helper.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class AutoLoadOkListener implements DialogInterface.OnClickListener {
  private final AlertDialog dialog;

  @Override
  public void onClick(DialogInterface di, int i) {
    AgentInfoFragment.dismissAutoLoadDialog(dialog);
  }

  AutoLoadOkListener(AlertDialog dialog) {
    this.dialog = dialog;
  }
}
