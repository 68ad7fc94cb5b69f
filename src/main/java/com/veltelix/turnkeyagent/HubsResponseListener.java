package com.veltelix.turnkeyagent;

import com.veltelix.turnkeycore.Model.HubsResponse;

/**
 * Opens the detail screen for the tapped hub.
 */
final class HubsResponseListener implements HubsAdapter.HubSelectionListener {
    private final HubsSelectCallback owner;

    @Override
    public void onHubClick(final HubsResponse response) {
        final HubsSelectCallback z = this.owner;
        final HubDetailFragment fragment = HubDetailFragment.newInstance(response);
        // This transaction is not added to the back stack, so Back does not return to the
        // dashboard list.
        z.dashboard.getFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_container_1, fragment)
                .commit();
    }

    HubsResponseListener(final HubsSelectCallback z) {
        this.owner = z;
    }
}
