package com.veltelix.turnkeyagent;

/**
 * Ignores the row: the same empty listener that sellerTrackerCallback first gives the contacts
 * adapter.
 */
final class ResetListener implements ContactListAdapter.ContactSelectListener {
    static final ContactListAdapter.ContactSelectListener instance = new ResetListener();

    @Override
    public void onContactSelected(final AgentDashboardFragment.ContactRow contactRow) {
    }

    private ResetListener() {
    }
}
