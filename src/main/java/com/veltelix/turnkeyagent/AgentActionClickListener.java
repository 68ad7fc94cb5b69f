/*
 * Click listener that, on any tap, asks the given ActivityAgent to show its home fragment.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class AgentActionClickListener implements View.OnClickListener {

    private final ActivityAgent agent;

    AgentActionClickListener(ActivityAgent agent) {
        this.agent = agent;
    }

    @Override
    public void onClick(View v) {
        agent.showHomeFragment ();
    }
}
