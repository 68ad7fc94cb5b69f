/*
 * Handles a tap on a dashboard message. Only rows of type 0 open HubMessagesFragment2 for that
 * row's id and name, replacing frame_container_1 through the activity's fragment manager; other
 * row types are ignored.
 */
package com.veltelix.turnkeyagent;

final class PropertyOfferListener implements DashboardMessageAdapter.MessageClickListener {
    private final AgentDashboardFragment owner;

    @Override
    public void onMessageClick(final AgentDashboardFragment.ContactRow contactRow) {
        final AgentDashboardFragment dashboard = this.owner;
        if (contactRow.rowType == 0) {
            final HubMessagesFragment2 hubMessagesFragment = HubMessagesFragment2.newInstance(contactRow.rowId, contactRow.name);
            dashboard.getActivity().getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_container_1, hubMessagesFragment)
                    .commit();
        }
    }

    PropertyOfferListener(final AgentDashboardFragment owner) {
        this.owner = owner;
    }
}
