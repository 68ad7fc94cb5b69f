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
        // Loads pendingHub's listing for a ShareListingListener bound to the same activity.
        agent.pendingHub.loadSharedListing(agent, new ShareListingListener(agent));
    }
}
