/*
 * Keeps RequestQuoteFragment.selectedAgentIds in step with one agent card's check box: checking
 * adds the agent's id and unchecking removes it. sendQuoteRequest later reads that list to pick
 * recipients.
 */
package com.veltelix.turnkeyagent;

import android.widget.CompoundButton;

final class AgentCheckedListener implements CompoundButton.OnCheckedChangeListener {
  private final RequestQuoteFragment fragment;
  private final Agent agent;

  AgentCheckedListener(RequestQuoteFragment fragment, Agent agent) {
    this.fragment = fragment;
    this.agent = agent;
  }

  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
    if (isChecked) {
      fragment.selectedAgentIds.add(Long.valueOf(agent.id));
      return;
    }
    // Long.valueOf makes this the remove(Object) overload, so the id is matched by value rather
    // than used as a list index.
    fragment.selectedAgentIds.remove(Long.valueOf(agent.id));
  }
}
