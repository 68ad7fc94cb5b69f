/*
 * Shows an informational dialog about auto-loading listings when the lead routing email help text
 * is tapped. Its Okay button is handled by AutoLoadOkListener with a second, unshown dialog, while
 * the shown dialog closes itself.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.view.View;

final class AutoLoadHelpClickListener implements View.OnClickListener {
  private final AgentInfoFragment fragment;

  @Override
  public void onClick(View v) {
    AgentInfoFragment f = fragment;
    final AlertDialog dialog = new AlertDialog.Builder(f.getActivity()).create();
    new AlertDialog.Builder(f.getActivity())
            .setTitle("AutoLoad your Listings")
            .setMessage("Enter in the same email you use on the MLS and we'll automatically sync your properties to your TurnKey account")
            .setPositiveButton("Okay", new AutoLoadOkListener(dialog))
            .create()
            .show();
  }

  AutoLoadHelpClickListener(AgentInfoFragment fragment) {
    this.fragment = fragment;
  }
}
