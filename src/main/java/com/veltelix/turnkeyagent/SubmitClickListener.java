/*
 * Starts validation and submission of the agent form when the Next button is tapped.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
  private final AgentInfoFragment fragment;

  @Override
  public void onClick(View v) {
    fragment.validateAndSubmit();
  }

  SubmitClickListener(AgentInfoFragment fragment) {
    this.fragment = fragment;
  }
}
