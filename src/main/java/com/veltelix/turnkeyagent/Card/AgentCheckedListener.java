/*
 * Keeps the owning card's selectedAgents list in step with one agent row's checkbox: checking
 * appends the agent and unchecking removes the first equal entry. The list is read from the card
 * on every change.
 */
package com.veltelix.turnkeyagent.Card;

import android.widget.CompoundButton;

import com.veltelix.turnkeyagent.Agent;

final class AgentCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final AgentsCard agentsCard;
    private final Agent agent;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            this.agentsCard.selectedAgents.add(this.agent);
            return;
        }
        this.agentsCard.selectedAgents.remove(this.agent);
    }

    AgentCheckedListener(AgentsCard in, Agent item) {
        this.agentsCard = in;
        this.agent = item;
    }
}
