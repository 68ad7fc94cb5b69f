/*
 * Forwards a tap on the brokerage search icon to the fragment, which shows the brokerage-not-found
 * dialog.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class BrokerageHelpClickListener implements View.OnClickListener {
  private final AgentInfoFragment fragment;

  @Override
  public void onClick(View v) {
    fragment.showBrokerageNotFound();
  }

  BrokerageHelpClickListener(AgentInfoFragment fragment) {
    this.fragment = fragment;
  }
}
