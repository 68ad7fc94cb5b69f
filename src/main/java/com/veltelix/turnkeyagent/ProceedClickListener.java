/*
 * Yes handler for the missing routing email prompt. It closes the given dialog and then calls
 * saveAgentInfo, continuing the submit that validateAndSubmit paused.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class ProceedClickListener implements DialogInterface.OnClickListener {
  @Override
  public void onClick(DialogInterface di, int i) {
    dialog.dismiss();
    fragment.saveAgentInfo();
  }

  ProceedClickListener(AgentInfoFragment fragment, AlertDialog dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  private final AgentInfoFragment fragment;
  private final AlertDialog dialog;
}
