package com.veltelix.turnkeyagent;

import android.view.View;

final class AgentActionClickListener2 implements View.OnClickListener {
    private final ActivityAgent agent;

    AgentActionClickListener2(ActivityAgent agent) {
        this.agent = agent;
    }
    @Override
    public final void onClick(View v) {
        ActivityAgent agent = this.agent;
        // Starts pendingHub with a ShareListingListener bound to the same activity.
        agent.pendingHub.start(agent, new ShareListingListener(agent));
    }
}
