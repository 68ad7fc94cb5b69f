/*
 * On a hub click, builds a HubDetailFragment for that hub and swaps it into frame_container_1
 * through the dashboard's fragment manager, with no back-stack entry.
 */
package com.veltelix.turnkeyagent;

import com.veltelix.turnkeycore.Model.HubsResponse;

final class HubsResponseListener implements HubsAdapter.HubSelectionListener {
    private final AgentDashboardFragment owner;

    @Override
    public void onHubClick(final HubsResponse response) {
        final AgentDashboardFragment dashboard = this.owner;
        final HubDetailFragment fragment = HubDetailFragment.newInstance(response);
        dashboard.getFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_container_1, fragment)
                .commit();
    }

    HubsResponseListener(final AgentDashboardFragment owner) {
        this.owner = owner;
    }
}
